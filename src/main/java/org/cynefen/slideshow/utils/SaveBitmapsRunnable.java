/*
 * Saves a map of bitmaps as PNG under the given path, using the holder's loader's application
 * context. No listener is passed, so the outcome is not reported back, and exceptions are only
 * printed.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;

import java.util.Map;

class SaveBitmapsRunnable implements Runnable {
	final ImageLoadRunnable holder;
	final String path;
	final Map images;
	final Map params;

	SaveBitmapsRunnable(ImageLoadRunnable holder, String path, Map images, Map params) {
		this.holder = holder;
		this.path = path;
		this.images = images;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			ImageSaver.saveBitmaps(holder.loader.context.getApplicationContext(), path, images,
					Bitmap.CompressFormat.PNG, null, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
