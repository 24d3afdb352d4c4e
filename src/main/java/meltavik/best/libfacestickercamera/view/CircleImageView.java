/*
 * Draws the image as a circle instead of letting ImageView draw it. Whenever an image is set, it
 * is wrapped in a clamped BitmapShader on fillPaint. onDraw then fills the largest circle that
 * fits the padded content area with that paint, and can also stroke a border circle of the same
 * radius. On each draw the shader takes the view's image matrix, so the bitmap lands where the
 * scale type places it.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {

	private Paint fillPaint;
	private Paint borderPaint;
	private int borderColor = Color.RED;
	private boolean showBorder = false;

	private BitmapShader shader;

	int bitmapWidth = 0;
	int bitmapHeight = 0;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Returns null for a null drawable or when allocation runs out of memory. A ColorDrawable, or a
	 * drawable without an intrinsic size, gets a 2x2 bitmap.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		try {
			Bitmap bitmap;

			// An unsized drawable is painted into 2x2. Because the shader clamps, those edge
			// pixels spread past the bitmap, so a solid color still covers the whole circle.
			if(drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0){
				bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(bitmap);
			// Stretches the drawable over the whole bitmap, for example 2x2 for an unsized one.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);

			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void initPaints() {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The 2-pixel stroke is centred on the circle's edge, so one pixel of the border lies
		// outside the radius.
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(borderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		if (drawable == null) {
			return;
		}

		// Taking the count before save lets restoreToCount undo both the clip and the translate in
		// one step before the border pass.
		int offset = canvas.getSaveCount();
		canvas.save();

		if (getCropToPadding()) {
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();
			canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
					scrollX + getRight() - getLeft() - getPaddingRight(),
					scrollY + getBottom() - getTop() - getPaddingBottom());
		}

		// Shifts the origin to the padded content corner. Both the circle's centre and the image
		// matrix are then measured from that corner, which matches where ImageView places its
		// content.
		canvas.translate(getPaddingLeft(), getPaddingTop());

		// The image matrix maps bitmap coordinates to content coordinates. Applying it to the
		// shader places the bitmap as the view's scale type would.
		if (getImageMatrix() != null && shader != null) {
			shader.setLocalMatrix(getImageMatrix());
		}


		// Drawable area excluding padding
		int measuredHeight = getMeasuredHeight()-getPaddingTop()-getPaddingBottom();
		int measuredWidth = getMeasuredWidth()-getPaddingLeft()-getPaddingRight();

		// The radius is half the smaller content side, rounded down by the shift. For example,
		// 101x80 content gives radius 40 centred at (50, 40).
		float radius = measuredHeight > measuredWidth ? measuredWidth >>> 1 : measuredHeight >>> 1;
		canvas.drawCircle(measuredWidth >>> 1, measuredHeight >>> 1, radius, fillPaint);

		canvas.restoreToCount(offset);

		// The border is drawn after the restore, so cropToPadding does not clip it. The block
		// translates by the padding and back again, leaving the canvas as it found it.
		if (showBorder) {
			canvas.translate(getPaddingLeft(), getPaddingTop());
			canvas.drawCircle(measuredWidth >>> 1, measuredHeight >>> 1, radius, borderPaint);
			canvas.translate(getPaddingLeft() * -1, getPaddingTop() * -1);
		}
	}


	public void setBorderColor(int color) {

		// Only the paint changes, with no invalidate, so the new color appears on the next redraw.
		this.borderColor = color;
		borderPaint.setColor(this.borderColor);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// A null or recycled bitmap clears the shader, on the field and on fillPaint.
		if (bm != null && !bm.isRecycled()) {
			shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			fillPaint.setShader(shader);
		} else {
			shader = null;
			fillPaint.setShader(null);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

		// The drawable is flattened to a bitmap only to feed the shader. A BitmapDrawable's own
		// bitmap is used directly.
		Bitmap bm = drawableToBitmap(drawable);

		if(bm != null) {
			shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			fillPaint.setShader(shader);

			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();
		} else {
			shader = null;
			fillPaint.setShader(null);
		}
	}


	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		// Padding changes the content area, and with it the circle's radius and centre, so the
		// view must be redrawn.
		invalidate();
	}


	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
		invalidate();
	}
}
