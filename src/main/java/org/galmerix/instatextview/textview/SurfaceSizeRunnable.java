package org.galmerix.instatextview.textview;

import android.graphics.RectF;

/**
 * Sets the surface size without moving stickers or updating the stored last size.
 */
class SurfaceSizeRunnable implements Runnable {
	final BMShowTextStickerView view;
	final RectF rect;

	SurfaceSizeRunnable(BMShowTextStickerView bmshowtextstickerview, RectF rectf) {
		view = bmshowtextstickerview;
		rect = rectf;
	}

	public void run() {
		view.setSurfaceSize(rect);
	}
}
