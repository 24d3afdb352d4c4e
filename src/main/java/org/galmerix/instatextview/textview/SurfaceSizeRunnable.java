/*
 * A runnable that only passes the captured rect to setSurfaceSize; it moves no stickers and leaves
 * lastWidth and lastHeight unchanged.
 */
package org.galmerix.instatextview.textview;

import android.graphics.RectF;

class SurfaceSizeRunnable implements Runnable {
	final BMShowTextStickerView view;
	final RectF rect;

	SurfaceSizeRunnable(BMShowTextStickerView stickerView, RectF surfaceRect) {
		view = stickerView;
		rect = surfaceRect;
	}

	public void run() {
		view.setSurfaceSize(rect);
	}
}
