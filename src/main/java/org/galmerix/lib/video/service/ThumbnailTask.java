/*
 * Loads one item's thumbnail on a ThumbnailManager pool thread and posts the outcome to the
 * manager's handler.
 */
package org.galmerix.lib.video.service;

import android.content.Context;
import android.graphics.Bitmap;

class ThumbnailTask implements Runnable {
	final ThumbnailManager manager;
	final boolean useGalleryThumb;
	final BMVideoMediaItem item;
	final Context context;
	final ThumbnailManager.ThumbnailRequestCallback callback;

	ThumbnailTask(ThumbnailManager manager, boolean bGalleryThumb,
			BMVideoMediaItem item, Context context,
			ThumbnailManager.ThumbnailRequestCallback callback) {
		this.manager = manager;
		this.useGalleryThumb = bGalleryThumb;
		this.item = item;
		this.context = context;
		this.callback = callback;
	}

	public void run() {
		try {
			Bitmap bitmap = null;
			// For BMVideoMediaItem both branches give a 120-pixel thumbnail, since
			// getGalleryThumbnail calls getThumbnail with 120.
			if (useGalleryThumb)
				bitmap = item.getGalleryThumbnail(context);
			else
				bitmap = item.getThumbnail(context, 120);

			manager.handler.post(new ThumbnailDeliveryTask(this, bitmap));
		} catch (Exception e) {
			callback.onFailed(item);
		}
	}
}
