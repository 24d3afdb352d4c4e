/*
 * Bridges ThumbnailManager callbacks to a VideoBuckets.BucketThumbnailCallback. A loaded bitmap is
 * forwarded with its item, but onFailed does nothing, so a failed load produces no bucket
 * callback.
 */
package org.galmerix.lib.video.service;

import android.graphics.Bitmap;

class ThumbnailCallbackAdapter implements ThumbnailManager.ThumbnailRequestCallback {

	final VideoBuckets buckets;
	final VideoBuckets.BucketThumbnailCallback callback;

	ThumbnailCallbackAdapter(VideoBuckets buckets,
			VideoBuckets.BucketThumbnailCallback callback) {
		this.buckets = buckets;
		this.callback = callback;
	}

	@Override
	public void onFailed(BMVideoMediaItem item) {
	}

	@Override
	public void onLoaded(BMVideoMediaItem item, Bitmap bitmap) {

		callback.onThumbnail(bitmap, item);
	}
}
