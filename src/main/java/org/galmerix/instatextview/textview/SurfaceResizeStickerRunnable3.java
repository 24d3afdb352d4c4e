/*
 * On run, moves every sticker in proportion from the last surface size to the new one, keeps it
 * inside the rect, and stores the new size. The size is stored even when no previous size existed.
 */
package org.galmerix.instatextview.textview;

import android.graphics.RectF;

import java.util.Iterator;

import org.galmerix.lib.stickerbase.core.CanvasSticker;

/**
 * Same as SurfaceResizeStickerRunnable, for BMShowTextStickerView.
 */
class SurfaceResizeStickerRunnable3 implements Runnable {
	final BMShowTextStickerView view;
	final RectF rect;

	SurfaceResizeStickerRunnable3(BMShowTextStickerView stickerView, RectF surfaceRect) {
		view = stickerView;
		rect = surfaceRect;
	}

	public void run() {
		if (view.surfaceView == null)
			return;
		// Skipped while either last dimension is zero, which is the case before the first size is
		// recorded; the size is still saved below.
		if (view.lastWidth != 0.0F && view.lastHeight != 0.0F) {
			Iterator iterator = view.surfaceView.getStickers().iterator();
			do {
				if (!iterator.hasNext())
					break;
				CanvasSticker item = (CanvasSticker) iterator.next();
				// This stops the whole loop, not just this sticker, when a locked one is met and
				// the previous size is under 400 in both axes.
				if (item.getSticker().isLocked() && view.lastWidth < 400F && view.lastHeight < 400F)
					break;
				float values[] = new float[9];
				item.getTranslateMatrix().getValues(values);
				float x = (rect.width() * values[2]) / view.lastWidth;
				float y = (rect.height() * values[5]) / view.lastHeight;
				if (x < 0.0F)
					x = 0.0F;
				if (y < 0.0F)
					y = 0.0F;
				// A position past the far edge is pulled back to six sevenths of the extent; a
				// width of 700 gives 600. Negative values are clamped to 0 above.
				if (x > rect.width())
					x = rect.width() - rect.width() / 7F;
				if (y > rect.height())
					y = rect.height() - rect.height() / 7F;
				item.getTranslateMatrix().setTranslate(x, y);
			} while (true);
		}
		view.setSurfaceSize(rect);
		view.lastWidth = rect.width();
		view.lastHeight = rect.height();
	}
}
