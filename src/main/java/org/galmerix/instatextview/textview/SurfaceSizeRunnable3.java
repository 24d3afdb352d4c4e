package org.galmerix.instatextview.textview;

import android.graphics.RectF;

/**
 * Sets the surface size only; the stored last size is not updated.
 */
class SurfaceSizeRunnable3 implements Runnable {
	final BMShowTextStickerView view;
	final RectF rect;

	SurfaceSizeRunnable3(BMShowTextStickerView bmshowtextstickerview3, RectF rectf) {
		view = bmshowtextstickerview3;
		rect = rectf;
	}

	public void run() {
		view.setSurfaceSize(rect);
	}
}
