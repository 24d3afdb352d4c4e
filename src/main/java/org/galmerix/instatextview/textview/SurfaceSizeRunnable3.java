/*
 * Forwards the rect to the sticker view's setSurfaceSize when run, without touching sticker
 * positions or the recorded last size.
 */
package org.galmerix.instatextview.textview;

import android.graphics.RectF;

class SurfaceSizeRunnable3 implements Runnable {
	final BMShowTextStickerView view;
	final RectF rect;

	SurfaceSizeRunnable3(BMShowTextStickerView stickerView, RectF surfaceRect) {
		view = stickerView;
		rect = surfaceRect;
	}

	public void run() {
		view.setSurfaceSize(rect);
	}
}
