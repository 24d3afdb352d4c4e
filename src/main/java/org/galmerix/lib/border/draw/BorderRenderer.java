/*
 * Renders a source bitmap onto a canvas through the shared matrix, in one of two modes chosen by
 * outlineMode. setSourceBitmap downscales an incoming bitmap to fit within targetWidth by
 * targetHeight unless outline mode is on. In normal mode, drawContent either tints the bitmap's
 * opaque pixels with a repeating tile or a solid color in a fresh ARGB bitmap, or draws it as is.
 * In outline mode it draws the bitmap with a stroked quad, a border-resource frame, or a cached
 * shadow bitmap. The cached blurredBitmap is shared state, built lazily and released by
 * releaseBlurredBitmap, setShadowEnabled(false) and outline-mode setSourceBitmap.
 */
package org.galmerix.lib.border.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import org.cynefen.slideshow.border.BMWBBorderRes;

public class BorderRenderer {
	private Bitmap sourceBitmap;
	public int strokeColor;
	private BMWBBorderRes borderRes;
	private Bitmap tileBitmap;
	public int pad = 0;
	public float width;
	public float height;
	public float borderWidth;
	/**
	 * Reference size passed to the border resource when asking for its inner inset in pixels.
	 */
	static int baseSize = 1250;
	protected int alpha = 255;
	public Matrix matrix = new Matrix();
	protected Paint paint = new Paint();
	protected int targetWidth;
	protected int targetHeight;
	protected boolean fixedSize = false;
	public int fixedWidth;
	public int fixedHeight;
	private int backgroundColor = Color.TRANSPARENT;
	private boolean outlineMode = false;
	private boolean showStroke = true;
	Bitmap blurredBitmap;
	private boolean shadowEnabled = false;
	private int shadowColor = Color.BLACK;
	protected boolean locked = false;

	/**
	 * Takes the shorter side as the outer size, subtracts the inset on both sides, and returns the
	 * remaining fraction, or 0 when the inset exceeds it. For example, 800 by 600 with an inset of
	 * 50 gives (600 - 100) / 600 = 0.833, while an inset of 400 gives -200 and so 0.
	 */
	protected static float computeInnerBorder(int minX, int minY,
			BMWBBorderRes border) {
		int outer;
		outer = minX <= minY ? minX : minY;
		int inner = outer - 2 * border.getInnerPx(baseSize);
		if (inner < 0) {
			return 0;
		} else {
			return (1.0f * inner) / outer;
		}
	}

	/**
	 * Fills four rectangles with a fresh default Paint, which is opaque black. It mixes the
	 * fractions from computeInnerBorder with the pixel width and height as canvas coordinates, and
	 * does not apply the matrix argument.
	 */
	protected static void drawBorder(int width, int height, BMWBBorderRes border,
			Canvas canvas, Matrix matrix) {
		float relativeInner = computeInnerBorder(width, height, border);
		float relativeOutter = 1 - relativeInner;
		Paint borderPaint = new Paint();
		canvas.save();
		canvas.drawRect(0, 0, relativeOutter, height, borderPaint);// left
		canvas.drawRect(0, 0, width, relativeOutter, borderPaint);// top
		canvas.drawRect(0, relativeInner, width, height, borderPaint);// bottom
		canvas.drawRect(relativeInner, 0, width, height, borderPaint);// Right
		canvas.restore();
	}

	/**
	 * The height bound equals the width, so setSourceBitmap fits bitmaps inside a square.
	 */
	public BorderRenderer(int targetWidth) {
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		this.targetWidth = targetWidth;
		targetHeight = targetWidth;

	}

	/**
	 * The identity check keeps the source bitmap from being recycled when it doubles as the cache.
	 * The field is nulled only when it is recycled here.
	 */
	public void releaseBlurredBitmap() {
		if (blurredBitmap != null && !blurredBitmap.equals(sourceBitmap)
				&& !blurredBitmap.isRecycled()) {
			blurredBitmap.recycle();
			blurredBitmap = null;
		}
	}

	Paint strokePaint = new Paint();
	/**
	 * Outer-only blur with radius 10, used as the shadow's mask filter.
	 */
	BlurMaskFilter blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
	Paint shadowPaint = new Paint();

	/**
	 * Returns the source untouched when the renderer's own scaled size, not the arguments, is
	 * under 1 in either dimension. Otherwise it pads a new bitmap by 10 on each side, since
	 * (int)(7 * 1.5f) truncates 10.5. For example, 200 by 100 becomes 220 by 120.
	 */
	public Bitmap createShadowBitmap(Bitmap source, int shadowWidth,
			int shadowHeight, BlurMaskFilter filter) {
		if (getScaledWidth() < 1 || getScaledHeight() < 1) {
			return source;
		}
		Bitmap tiledBitmap = null;
		int shadowDiamiter = (int) (7 * 1.5f);
		Bitmap shadowBitmap = Bitmap.createBitmap(shadowWidth + shadowDiamiter
				* 2, shadowHeight + shadowDiamiter * 2, Bitmap.Config.ARGB_8888);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setFilterBitmap(true);
		shadowPaint.setMaskFilter(filter);
		shadowPaint.setColor(shadowColor);
		Canvas canvas = new Canvas(shadowBitmap);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		Bitmap uiBorderAlpha;

		if (tiledBitmap != null) {
			uiBorderAlpha = tiledBitmap;
		} else {
			int[] offsetXY = new int[2];
			offsetXY[0] = source.getWidth() / 2;
			offsetXY[1] = source.getHeight() / 2;
			// extractAlpha applies the blur mask filter and writes the mask's offset into
			// offsetXY, overwriting the half-size values. That offset is not used, and the mask is
			// drawn at the origin.
			uiBorderAlpha = source.extractAlpha(shadowPaint, offsetXY);
			if (tiledBitmap != uiBorderAlpha && tiledBitmap != source
					&& tiledBitmap != null && !tiledBitmap.isRecycled()) {
				tiledBitmap.recycle();
			}
			tiledBitmap = uiBorderAlpha;
		}

		// The filter is cleared so that drawing the already-blurred mask does not blur it a second
		// time.
		shadowPaint.setMaskFilter(null);
		// PADDING stretches the destination 1 pixel up and left. For 200 by 100 the source lands
		// in (9, 9) to (210, 110).
		canvas.drawBitmap(source, null, new RectF(shadowDiamiter
				- PADDING, shadowDiamiter - PADDING, shadowDiamiter
				+ shadowWidth, shadowDiamiter + shadowHeight), paint);
		canvas.drawBitmap(uiBorderAlpha, 0, 0, shadowPaint);
		if (uiBorderAlpha != source) {
			uiBorderAlpha.recycle();
		}
		// tiledBitmap is the same mask recycled just above, so the isRecycled check stops a second
		// recycle.
		if (tiledBitmap != source && tiledBitmap != null
				&& !tiledBitmap.isRecycled()) {
			tiledBitmap.recycle();
		}
		return shadowBitmap;
	}

	private static final int PADDING = 1;

	/**
	 * A null or recycled input is ignored and the previous source is kept. In normal mode the
	 * caller's bitmap is recycled after scaling, so ownership passes here.
	 */
	public void setSourceBitmap(Bitmap src) {
		if (src != null && !src.isRecycled()) {
			if (isOutlineMode()) {
				// Drops a shadow built from the previous source so that the next shadow draw
				// rebuilds it.
				if (blurredBitmap != null && !blurredBitmap.equals(sourceBitmap)
						&& !blurredBitmap.isRecycled()) {
					blurredBitmap.recycle();
					blurredBitmap = null;
				}
				this.sourceBitmap = src;
			} else {
				// The larger ratio wins so both sides fit. For example, 2500 by 1250 with target
				// 1000 gives ratios 2.5 and 1.25, and so 1000 by 500. A side that truncates below
				// 1 becomes 3.
				if (src.getWidth() >= targetWidth
						|| src.getHeight() >= targetHeight) {
					float xRatio = (float) src.getWidth() / targetWidth;
					float yRatio = (float) src.getHeight() / targetHeight;
					float ratio;
					if (xRatio > yRatio)
						ratio = xRatio;
					else
						ratio = yRatio;
					int width = (int) (src.getWidth() / ratio);
					int height = (int) (src.getHeight() / ratio);
					Bitmap scaled = Bitmap.createScaledBitmap(src, width < 1 ? 3
							: width, height < 1 ? 3 : height, false);

					// With a ratio of 1, createScaledBitmap can return the same object, and this
					// check keeps that kept bitmap from being recycled.
					if (src != scaled) {
						src.recycle();
					}
					src = scaled;
				}

				this.sourceBitmap = src;
			}
		}
	}

	public Bitmap getSourceBitmap() {
		return sourceBitmap;
	}

	/**
	 * Returns 0 with no source; fixedWidth overrides the source width when fixedSize is set.
	 */
	public int getScaledWidth() {
		Bitmap source = getSourceBitmap();
		int retval = source != null ? source.getWidth() : 0;
		if (fixedSize == true) {
			retval = fixedWidth;
		}
		return retval;
	}

	public int getScaledHeight() {
		Bitmap source = getSourceBitmap();
		int retval = source != null ? source.getHeight() : 0;
		if (fixedSize == true) {
			retval = fixedHeight;
		}
		return retval;
	}

	/** A locked sticker keeps its place when the surface is resized. */
	public boolean isLocked() {
		return locked;
	}

	public boolean isOutlineMode() {
		return outlineMode;
	}

	public boolean isFixedSize() {
		return fixedSize;
	}

	/**
	 * In normal mode, the tile and color paths read the source's size, so they need a non-null
	 * source.
	 */
	public void drawContent(Canvas canvas) {
		Bitmap bitmap = getSourceBitmap();
		if (!isOutlineMode()) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Bitmap transformedBitmap = null;

			if (tileBitmap != null && !tileBitmap.isRecycled()) {
				transformedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Rect imageRect = new Rect(0, 0, bitmap.getWidth(),
						bitmap.getHeight());

				Canvas transformedCanvas = new Canvas(transformedBitmap);
				transformedCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				Paint transparentPaint = new Paint();
				transparentPaint.setAntiAlias(true);
				// A default Paint is opaque black, so this makes every destination pixel opaque
				// before the SRC_IN steps.
				transformedCanvas.drawPaint(transparentPaint);

				// Against a fully opaque destination, SRC_IN copies the source, including its
				// alpha.
				transparentPaint
						.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				transformedCanvas.drawBitmap(bitmap, imageRect, imageRect,
						transparentPaint);
				if (tileBitmap != null) {
					try {
						// A second SRC_IN draw replaces the colors with the repeating tile, scaled
						// by the source's alpha, so the tile takes the sticker's shape.
						transparentPaint.setShader(new BitmapShader(
								tileBitmap, Shader.TileMode.REPEAT,
								Shader.TileMode.REPEAT));
						transformedCanvas.translate(0, 0);
						transformedCanvas.drawRect(new RectF(0, 0, bitmap
								.getWidth(), bitmap.getHeight()),
								transparentPaint);
					} catch (java.lang.Exception ef) {
						ef.printStackTrace();
					}
				}
			} else {
				// A transparent background color skips the intermediate bitmap and draws the
				// source directly.
				if (backgroundColor == 0) {
					if (bitmap != null && !bitmap.isRecycled()) {
						canvas.drawBitmap(bitmap, matrix, paint);
					}
					return;
				}
				transformedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				try {
					Rect imageRect = new Rect(0, 0, bitmap.getWidth(),
							bitmap.getHeight());

					Canvas transformedCanvas = new Canvas(transformedBitmap);
					transformedCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					Paint transparentPaint = new Paint();
					transparentPaint.setAntiAlias(true);
					transformedCanvas.drawPaint(transparentPaint);

					transparentPaint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.SRC_IN));
					transformedCanvas.drawBitmap(bitmap, imageRect, imageRect,
							transparentPaint);
					// Same masking as the tile path, but with a solid color in the source's shape.
					transparentPaint.setColor(backgroundColor);
					transformedCanvas.translate(0, 0);
					transformedCanvas.drawRect(new RectF(0, 0, bitmap
							.getWidth(), bitmap.getHeight()), transparentPaint);
				} catch (java.lang.Exception ex) {
					ex.printStackTrace();
				}

			}
			// A new intermediate bitmap is allocated on every call in these two paths.
			canvas.drawBitmap(transformedBitmap, matrix, paint);
		} else {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// The outline uses the width and height fields rather than the bitmap's size, mapped
			// through the matrix.
			Path p2 = new Path();
			p2.moveTo(0, 0);
			p2.lineTo(width, 0);
			p2.lineTo(width, height);
			p2.lineTo(0, height);
			p2.close();

			p2.transform(matrix);
			strokePaint.setAntiAlias(true);
			strokePaint.setFilterBitmap(true);
			// The corners go top-left, top-right, bottom-right, bottom-left; with offset 0 the
			// additions leave them unchanged.
			float offset = 0;
			float w = borderWidth;
			float[] mPoints = new float[8];
			mPoints[0] = 0;
			mPoints[0] += offset;
			mPoints[1] = 0;
			mPoints[1] += offset;
			mPoints[2] = width;
			mPoints[3] = 0;
			mPoints[3] += offset;
			mPoints[4] = width;
			mPoints[5] = height;
			mPoints[5] += offset;
			mPoints[6] = 0;
			mPoints[7] = height;
			mPoints[7] += offset;
			matrix.mapPoints(mPoints);
			// A null bitmap throws NullPointerException here, before the null check inside runs.
			synchronized (bitmap) {
				if (bitmap != null && !bitmap.isRecycled()) {
					if (!shadowEnabled) {
							// Without shadow, any cached shadow is discarded on each draw.
							if (blurredBitmap != null && !blurredBitmap.equals(bitmap)
									&& !blurredBitmap.isRecycled()) {
								blurredBitmap.recycle();
								blurredBitmap = null;
							}
						if (borderRes != null) {
							canvas.drawBitmap(bitmap, matrix, paint);

							synchronized (borderRes) {
								drawBorder(bitmap.getWidth(), bitmap.getHeight(),
										borderRes, canvas, matrix);
							}
						} else {
							strokePaint.setStyle(Paint.Style.STROKE);
							// For example, a borderWidth of 8 gives a 5-pixel stroke. The path is
							// stroked beneath the bitmap, and the four edges are redrawn as lines
							// on top of it.
							strokePaint.setStrokeWidth((borderWidth / 2.0f + 1.0f));
							strokePaint.setColor(strokeColor);
							if (showStroke)
								canvas.drawPath(p2, strokePaint);
							canvas.drawBitmap(bitmap, matrix, paint);
							if (showStroke) {
								strokePaint.setStyle(Paint.Style.STROKE);
								strokePaint.setStrokeWidth((borderWidth / 2.0f + 1.0f));
								canvas.drawLine(mPoints[0], mPoints[1],
										mPoints[2], mPoints[3], strokePaint);
								canvas.drawLine(mPoints[2], mPoints[3],
										mPoints[4], mPoints[5], strokePaint);
								canvas.drawLine(mPoints[0], mPoints[1],
										mPoints[6], mPoints[7], strokePaint);
								canvas.drawLine(mPoints[6], mPoints[7],
										mPoints[4], mPoints[5], strokePaint);
							}
						}
					} else {
						// The shadow is built once and reused until released, so later edits to
						// the source do not show until then.
						if (blurredBitmap == null) {
							blurredBitmap = createShadowBitmap(bitmap,
									bitmap.getWidth(), bitmap.getHeight(),
									blurFilter);
						}
						 canvas.drawBitmap(blurredBitmap, matrix, paint);					
                  }			
				}
			}
		}
	}

	/**
	 * Disabling always nulls the cache, recycling it only when it is a separate live bitmap.
	 * Enabling builds nothing, because the shadow is made on the next draw.
	 */
	public void setShadowEnabled(boolean shadowEnabled) {
		Bitmap sourceBitmap = getSourceBitmap();
		this.shadowEnabled = shadowEnabled;
		if (!shadowEnabled) {
			if (blurredBitmap != null && !blurredBitmap.equals(sourceBitmap)
					&& !blurredBitmap.isRecycled()) {
				blurredBitmap.recycle();
			}
			blurredBitmap = null;
		}
	}
}
