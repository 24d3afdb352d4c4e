/*
 * When run, rescales each sticker's translation from the previous surface size to the new rect and
 * clamps it to the rect. It then hands the rect to setSurfaceSize and records its size as
 * lastWidth and lastHeight for the next run.
 */
package org.galmerix.instatextview.textview;

import android.graphics.RectF;

import java.util.Iterator;

import org.galmerix.lib.stickerbase.core.CanvasSticker;

class SurfaceResizeStickerRunnable implements Runnable {
	final BMShowTextStickerView view;
	final RectF rect;

	SurfaceResizeStickerRunnable(BMShowTextStickerView stickerView, RectF surfaceRect) {
		view = stickerView;
		rect = surfaceRect;
	}

	public void run() {
		if (view.surfaceView == null)
			return;
		// A zero previous size means there is nothing to scale from, and this check also keeps the
		// divisions below from dividing by zero.
		if (view.lastWidth != 0.0F && view.lastHeight != 0.0F) {
			Iterator iterator = view.surfaceView.getStickers().iterator();
			do {
				if (!iterator.hasNext())
					break;
				CanvasSticker item = (CanvasSticker) iterator.next();
				// A locked sticker, while the previous size is under 400 in both axes, ends the
				// loop and leaves it and every later sticker unmoved.
				if (item.getSticker().isLocked() && view.lastWidth < 400F && view.lastHeight < 400F)
					break;
				float values[] = new float[9];
				item.getTranslateMatrix().getValues(values);
				// Position scales with size: x 100 at an old width of 200 becomes 150 at a new
				// width of 300.
				float x = (rect.width() * values[2]) / view.lastWidth;
				float y = (rect.height() * values[5]) / view.lastHeight;
				if (x < 0.0F)
					x = 0.0F;
				if (y < 0.0F)
					y = 0.0F;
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
