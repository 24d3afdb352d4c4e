/*
 * Worker-thread body for UriBitmapLoader: it reports onStart, decodes each URI in order and posts
 * the list to the loader's handler. Any exception reports onFailed from this thread instead.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

class BitmapLoadTask implements Runnable {
	final UriBitmapLoader loader;

	BitmapLoadTask(UriBitmapLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			if (loader.callback != null) {
				loader.callback.onStart();
			}
			List<Bitmap> results = new ArrayList<Bitmap>();
			for (Uri uri : loader.uris) {
				Bitmap bitmap = loader.loadBitmap(uri);
				// Dropped bitmaps make the list shorter than the URI list.
				if (bitmap != null && !bitmap.isRecycled()) {
					results.add(bitmap);
				}
			}
			loader.handler.post(new NotifyLoadedRunnable(this, results));
		} catch (Exception e) {
			if (loader.callback != null) {
				loader.callback.onFailed();
			}
		}
	}
}
