/*
 * When run, shifts each sticker down by offsetY, rescales its x from the last width to the new
 * one, and multiplies both of its scale factors by scale. It then stores the rect as the surface
 * size and as lastWidth and lastHeight.
 */
package org.galmerix.instatextview.textview;

import android.graphics.RectF;

import java.util.Iterator;

import org.galmerix.lib.stickerbase.core.CanvasSticker;

class SurfaceScaleStickerRunnable implements Runnable {
	final BMShowTextStickerView view;
	final float offsetY;
	final RectF rect;
	final float scale;

	SurfaceScaleStickerRunnable(BMShowTextStickerView stickerView, float offsetY, RectF surfaceRect, float scale) {
		view = stickerView;
		this.offsetY = offsetY;
		rect = surfaceRect;
		this.scale = scale;
	}

	public void run() {
		if (view.surfaceView == null)
			return;
		// Needs a recorded previous size, because x is divided by lastWidth; the surface size is
		// updated either way.
		if (view.lastWidth != 0.0F && view.lastHeight != 0.0F) {
			Iterator iterator = view.surfaceView.getStickers().iterator();
			do {
				if (!iterator.hasNext())
					break;
				CanvasSticker item = (CanvasSticker) iterator.next();
				// Meeting a locked sticker while the previous size is under 400 in both axes stops
				// the loop, so later stickers are left as they are.
				if (item.getSticker().isLocked() && view.lastWidth < 400F && view.lastHeight < 400F)
					break;
				float translateValues[] = new float[9];
				float scaleValues[] = new float[9];
				item.getTranslateMatrix().getValues(translateValues);
				item.getScaleMatrix().getValues(scaleValues);
				// y is shifted by a fixed offset and not scaled, and neither coordinate is clamped
				// to the rect.
				float y = translateValues[5] + offsetY;
				float x = (rect.width() * translateValues[2]) / view.lastWidth;
				item.getTranslateMatrix().setTranslate(x, y);
				// Indices 0 and 4 are the matrix's x and y scale; 1.5 with a scale of 2 becomes 3.
				// setScale then replaces the whole scale matrix with these two values.
				scaleValues[0] = scaleValues[0] * scale;
				scaleValues[4] = scaleValues[4] * scale;
				item.getScaleMatrix().setScale(scaleValues[0], scaleValues[4]);
			} while (true);
		}
		view.setSurfaceSize(rect);
		view.lastWidth = rect.width();
		view.lastHeight = rect.height();
	}
}
