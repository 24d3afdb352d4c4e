package org.galmerix.instatextview.textview;

import android.graphics.RectF;

import java.util.Iterator;

import org.galmerix.lib.stickerbase.core.CanvasSticker;

/**
 * Moves stickers vertically by offsetY, rescales x to the new width and multiplies their scale by
 * scale.
 */
class SurfaceScaleStickerRunnable implements Runnable {
	final BMShowTextStickerView view;
	final float offsetY;
	final RectF rect;
	final float scale;

	SurfaceScaleStickerRunnable(BMShowTextStickerView stickerview, float f, RectF rectf, float f1) {
		view = stickerview;
		offsetY = f;
		rect = rectf;
		scale = f1;
	}

	public void run() {
		if (view.surfaceView == null)
			return;
		// Skipped on the first sizing, when the last size is still 0.
		if (view.lastWidth != 0.0F && view.lastHeight != 0.0F) {
			Iterator iterator = view.surfaceView.getStickers().iterator();
			do {
				if (!iterator.hasNext())
					break;
				CanvasSticker item = (CanvasSticker) iterator.next();
				// A locked sticker on a surface under 400 in both sides stops the loop for all
				// later stickers.
				if (item.getSticker().isLocked() && view.lastWidth < 400F && view.lastHeight < 400F)
					break;
				float af[] = new float[9];
				float af1[] = new float[9];
				item.getTranslateMatrix().getValues(af);
				item.getScaleMatrix().getValues(af1);
				// Unlike the resize task, positions here are not clamped to the surface.
				float f1 = af[5] + offsetY;
				float f2 = (rect.width() * af[2]) / view.lastWidth;
				item.getTranslateMatrix().setTranslate(f2, f1);
				// Scale is cumulative: factor 2 on an existing 1.5 gives 3.
				af1[0] = af1[0] * scale;
				af1[4] = af1[4] * scale;
				item.getScaleMatrix().setScale(af1[0], af1[4]);
			} while (true);
		}
		view.setSurfaceSize(rect);
		view.lastWidth = rect.width();
		view.lastHeight = rect.height();
	}
}
