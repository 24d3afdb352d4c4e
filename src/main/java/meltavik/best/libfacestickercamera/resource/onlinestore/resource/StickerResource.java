/*
 * Derives a sticker key from the inherited unique name.
 */
package meltavik.best.libfacestickercamera.resource.onlinestore.resource;

import org.galmerix.lib.resource.BMWBRes;

public class StickerResource extends BMWBRes {

	public String getStickerKey() {
		String stickerId = getUniqueName();
		// Only text after the first dot is kept: "a.b.c" gives "b.c".
		if (stickerId.contains(".")) {
			stickerId = stickerId.substring(
					stickerId.indexOf(".") + 1, stickerId.length());
		}
		return stickerId;
	}

}
