/*
 * Draws a decorative frame from nine-part artwork supplied by a BMWBBorderRes, either into a new
 * ARGB_8888 bitmap or onto a given canvas. Four corner images are pinned to the canvas corners,
 * and four edge images are repeated along the gaps between them. Piece sizes are measured against
 * BASE_SIZE: computeScale gives the ratio of the base, minus the inner insets, to the target on
 * the tighter axis. drawBorder inverts that ratio and resizes every piece through scaleRound.
 * Edges are built by tileHorizontally or tileVertically into a temporary strip that is stretched
 * into the exact gap, and bitmaps are recycled as soon as they have been drawn.
 */
package org.cynefen.slideshow.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BorderRenderer {

	/**
	 * Reference edge length that computeScale reduces by the inner insets on each axis.
	 */
	static int BASE_SIZE = 2048;

	/**
	 * Returns the smaller axis ratio. Example: insets summing to 48 leave 2000; a 1000x500 target
	 * gives 2.0 and 4.0, so 2.0 is returned and pieces are drawn at half size.
	 */
	protected static float computeScale(int width, int height, BMWBBorderRes borderInfo) {
		float scaleX = (float) (BASE_SIZE - borderInfo.getInnerPx() - borderInfo.getInnerPx2()) / width;
		float scaleY = (float) (BASE_SIZE - borderInfo.getInnerPy() - borderInfo.getInnerPy2()) / height;

		return scaleX < scaleY ? scaleX : scaleY;
	}

	/**
	 * Rounds halves upward for non-negative sizes: 75 at scale 0.5 gives 37.5, the cast truncates
	 * to 37, and the 0.5 remainder bumps it to 38.
	 */
	private static int scaleRound(int data, float scale) {
		int orig = data;

		float floatOrig = orig;
		floatOrig = floatOrig * scale;
		orig = (int) floatOrig;

		// Rounding
		if(Math.abs(floatOrig - orig) >= 0.5f)
			orig ++;

		return orig;
	}

	/**
	 * Returns null if allocation fails. Drawing failures are absorbed inside drawBorder, so a
	 * returned bitmap may hold only part of the frame.
	 */
	public static Bitmap createBorderBitmap(Context context, int width, int height, BMWBBorderRes borderInfo, Canvas canvasBackup) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			drawBorder(context, width, height, borderInfo, 1, canvas);

			return bitmap;

		} catch(java.lang.OutOfMemoryError e) {
			return null;
		}

	}

	/**
	 * Makes a strip of whole tiles whose total is the tile multiple nearest destWidth, with ties
	 * keeping the smaller count. Example: tile 100 and destWidth 260 has overshoot 40 against
	 * undershoot 60, so 3 tiles give a 300-wide strip that the caller squeezes into 260. A zero
	 * tile width throws ArithmeticException.
	 */
	private static Bitmap tileHorizontally(Bitmap tile, int destWidth, int width, int height) {
		int amount;
		amount = destWidth / (width);
		// round the tile count to whichever whole number of tiles is closer to the wanted width
		if(destWidth % width != 0) {
			int last = (width) * (amount + 1) - destWidth;
			if(last < destWidth - (width * amount))
				amount++;
		}
		int tiledWidth = amount * (width);
		if(tiledWidth > 0)
			destWidth = tiledWidth;

		Bitmap bmp = Bitmap.createBitmap(destWidth, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);

		Rect srcRect = new Rect(0, 0, width, height);
		Rect dstRect = new Rect(0, 0, destWidth, height);

		// Zero tiles won, e.g. destWidth 40 against tile 100, so the strip keeps destWidth and one
		// tile is stretched across it.
		if(amount == 0) {
			c.drawBitmap(tile, null, dstRect, null);
		} else {
			for(int i = 0 ; i < amount ; i++) {
				// srcRect is really the destination slot; it is shifted right by one tile after
				// each draw.
				c.drawBitmap(tile, null, srcRect, null);
				srcRect.left += width;
				srcRect.right += width;
			}
		}

		return bmp;
	}

	/**
	 * Corners are drawn first because each edge spans the gap between the two corners on its side.
	 * An OutOfMemoryError stops drawing and leaves the pieces already painted in place.
	 */
	protected static void drawBorder(Context context, int width, int height, BMWBBorderRes borderInfo, int overlap, Canvas canvas) {
		float scale = (float) 1 / computeScale(width, height, borderInfo);

		// Only the top-left corner uses this paint; the other pieces pass null.
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		try {
			// left top corner
			Bitmap leftTopCornor = borderInfo.getLeftTopCornorBitmap(context);
			int ltcWidth = scaleRound(leftTopCornor.getWidth(), scale);
			int ltcHeight = scaleRound(leftTopCornor.getHeight(), scale);
			canvas.drawBitmap(leftTopCornor, null, new Rect(0, 0, ltcWidth, ltcHeight), paint);
			leftTopCornor.recycle();

			// left bottom corner
			Bitmap leftBottomCornor = borderInfo.getLeftBottomCornorBitmap(context);
			int lbcWidth = scaleRound(leftBottomCornor.getWidth(), scale);
			int lbcHeight = scaleRound(leftBottomCornor.getHeight(), scale);
			int y = height - lbcHeight;
			canvas.drawBitmap(leftBottomCornor, null, new Rect(0, y, 0 + lbcWidth, y + lbcHeight), null);
			leftBottomCornor.recycle();

			// right top corner
			Bitmap rightTopCornor = borderInfo.getRightTopCornorBitmap(context);
			int rtcWidth = scaleRound(rightTopCornor.getWidth(), scale);
			int rtcHeight = scaleRound(rightTopCornor.getHeight(), scale);
			int x = width - rtcWidth;
			canvas.drawBitmap(rightTopCornor, null, new Rect(x, 0, x + rtcWidth, rtcHeight + 0), null);
			rightTopCornor.recycle();

			// right bottom corner
			Bitmap rightBottomCornor = borderInfo.getRightBottomCornorBitmap(context);
			int rbcWidth = scaleRound(rightBottomCornor.getWidth(), scale);
			int rbcHeight = scaleRound(rightBottomCornor.getHeight(), scale);
			x = width - rbcWidth;
			y = height - rbcHeight;
			canvas.drawBitmap(rightBottomCornor, null, new Rect(x, y, x + rbcWidth, y + rbcHeight), null);
			rightBottomCornor.recycle();

			// left
			Bitmap left = borderInfo.getLeftBitmap(context);
			int leftWidth = scaleRound(left.getWidth(), scale);
			int leftHeight = scaleRound(left.getHeight(), scale);
			// If the corners meet or overlap, the gap is not positive and this edge is skipped.
			int len = height - ltcHeight - lbcHeight;
			if(len > 0) {
				Bitmap tiledLeft = tileVertically(left, len, leftWidth, leftHeight);
				// The tiling helpers always allocate a new bitmap, so the source can be released
				// first.
				if(tiledLeft != left) left.recycle();
				// The strip may be a few pixels longer or shorter than len, and is scaled to fill
				// the gap exactly.
				canvas.drawBitmap(tiledLeft, null, new Rect(0, ltcHeight, leftWidth + 0, len + ltcHeight), (Paint) null);
				tiledLeft.recycle();
			}

			// top
			Bitmap top = borderInfo.getTopBitmap(context);
			int topHeight = scaleRound(top.getHeight(), scale);
			int topWidth = scaleRound(top.getWidth(), scale);
			len = width - ltcWidth - rtcWidth;
			if(len > 0) {
				Bitmap tiledTop = tileHorizontally(top, len, topWidth, topHeight);
				if(tiledTop != top) top.recycle();
				canvas.drawBitmap(tiledTop, null, new Rect(ltcWidth, 0, len + ltcWidth, topHeight + 0), (Paint) null);
				tiledTop.recycle();
			}

			// right
			Bitmap right = borderInfo.getRightBitmap(context);
			int rightWidth = scaleRound(right.getWidth(), scale);
			int rightHeight = scaleRound(right.getHeight(), scale);
			len = height - rtcHeight - rbcHeight;
			int x1 = width - rightWidth;
			if(len > 0) {
				Bitmap tiledRight = tileVertically(right, len, rightWidth, rightHeight);
				if(tiledRight != right) right.recycle();
				canvas.drawBitmap(tiledRight, null, new Rect(x1, rtcHeight, x1 + rightWidth, len + rtcHeight), (Paint) null);
				tiledRight.recycle();
			}

			// bottom
			Bitmap bottom = borderInfo.getBottomBitmap(context);
			int bottomWidth = scaleRound(bottom.getWidth(), scale);
			int bottomHeight = scaleRound(bottom.getHeight(), scale);
			len = width - lbcWidth - rbcWidth;
			int y1 = height - bottomHeight;
			if(len > 0) {
				Bitmap tiledBottom = tileHorizontally(bottom, len, bottomWidth, bottomHeight);
				if(tiledBottom != bottom) bottom.recycle();
				canvas.drawBitmap(tiledBottom, null, new Rect(lbcWidth, y1, lbcWidth + len, y1 + bottomHeight), (Paint) null);
				tiledBottom.recycle();
			}
		} catch(java.lang.OutOfMemoryError e) {

		}
	}

	/**
	 * This is the vertical twin of tileHorizontally. Example: tile 80 and destHeight 200 tie at 40
	 * over and 40 under, so 2 tiles make a 160-high strip.
	 */
	private static Bitmap tileVertically(Bitmap tile, int destHeight, int width, int height) {
		int amount = destHeight / (height);
		// round the tile count to whichever whole number of tiles is closer to the wanted height
		if(destHeight % height != 0) {
			int last = (height) * (amount + 1) - destHeight;
			if(last < destHeight - (height * amount)) amount++;
		}
		int tiledHeight = amount * (height);
		if(tiledHeight > 0)
			destHeight = tiledHeight;

		Bitmap bmp = Bitmap.createBitmap(width, destHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);

		Rect srcRect = new Rect(0, 0, width, height);
		Rect dstRect = new Rect(0, 0, width, destHeight);

		if(amount == 0) {
			c.drawBitmap(tile, null, dstRect, null);
		} else {
			for(int i = 0 ; i < amount ; i++) {
				c.drawBitmap(tile, null, srcRect, null);
				srcRect.top += height;
				srcRect.bottom += height;
			}
		}

		return bmp;
	}

}
