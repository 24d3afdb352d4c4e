/*
 * Draws its image as a circle: whenever a bitmap or drawable is set, the image becomes a
 * clamp-mode BitmapShader on fillPaint. onDraw then fills a circle with that paint, and it never
 * runs the ImageView's own drawing. The circle's radius is half the smaller padded side. On each
 * draw the shader takes the ImageView's image matrix, so the scale type still places the picture
 * inside the circle. When showBorder is set, a 2px ring in borderColor is stroked over the same
 * circle.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {

    private Paint fillPaint, borderPaint;
    private int borderColor = Color.RED;
    private boolean showBorder = false;
    private BitmapShader shader;
    /**
     * Pixel size of the bitmap most recently taken from a drawable; written in toBitmap and in
     * setImageDrawable.
     */
    int bitmapWidth = 0, bitmapHeight = 0;

    public CircleImageView(final Context context) {
        this(context, null);
    }

    public CircleImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    /**
     * Returns null for a null drawable and the backing bitmap of a BitmapDrawable as is. Any other
     * drawable is drawn into a new ARGB_8888 bitmap at its intrinsic size. If that allocation runs
     * out of memory, the result is null, and callers then clear the shader.
     */
    private Bitmap toBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0) {
                // A color drawable, or any drawable without intrinsic size, is rendered into a
                // small 2x2 bitmap that the clamp shader stretches.
                bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            final Canvas canvas = new Canvas(bitmap);
            // Bounds must match the target bitmap, otherwise the drawable would paint at whatever
            // bounds it last had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            return bitmap;
        } catch (final OutOfMemoryError e) {
            return null;
        }
    }

    private void initPaints() {
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Style.FILL);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0f);
        this.borderPaint.setColor(this.borderColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.getDrawable() == null) {
            return;
        }
        // Restoring to this count later removes both the padding clip and the translation before
        // the border is drawn.
        final int saveCount = canvas.getSaveCount();
        canvas.save();
        if (this.getCropToPadding()) {// 如果是设置了cropToPadding属性，则应该剪裁
            final int scrollX = this.getScrollX();
            final int scrollY = this.getScrollY();
            canvas.clipRect(scrollX + this.getPaddingLeft(), scrollY + this.getPaddingTop(), scrollX + this.getRight()
                    - this.getLeft() - this.getPaddingRight(), scrollY + this.getBottom() - this.getTop()
                    - this.getPaddingBottom());

        }
        final int left = 0;
        final int top = 0;

        // Moves the origin to the top-left of the content area, so circle and shader coordinates
        // are measured inside the padding.
        canvas.translate(left + this.getPaddingLeft(), top + this.getPaddingTop());

        // The ImageView's matrix makes the shader scale and place the bitmap the way the current
        // scale type would.
        if ((this.getImageMatrix() != null) && (this.shader != null)) {
            this.shader.setLocalMatrix(this.getImageMatrix());
        }
        final int height = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
        final int width = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final float cx, cy;
        float radius;
        // Example: measured 120x100 with 10px padding on every side gives width 100 and height 80.
        // That yields radius 40 and center (50, 40).
        radius = height > width ? width >>> 1 : height >>> 1;
        cx = width >>> 1;
        cy = height >>> 1;
        canvas.drawCircle(cx, cy, radius, this.fillPaint);
        // Undoes clip and translation, so the border below is never cut by the cropToPadding clip.
        canvas.restoreToCount(saveCount);
        if (this.showBorder) {// 画边框
            canvas.translate(left + this.getPaddingLeft(), top + this.getPaddingTop());
            // The 2px stroke is centred on the circle edge, so half of it lies outside the filled
            // area.
            canvas.drawCircle(cx, cy, radius, this.borderPaint);
            // Shifting back returns the canvas origin to where it was before the border was drawn.
            canvas.translate(left + this.getPaddingLeft() * -1, top + this.getPaddingTop() * -1);
        }
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(final int color) {
        // There is no invalidate here, so the new color shows on the next redraw.
        this.borderColor = color;
        this.borderPaint.setColor(this.borderColor);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        // A recycled bitmap cannot back a shader, so it is treated like null and the circle falls
        // back to the paint's plain color.
        if ((bm != null) && !bm.isRecycled()) {
            this.shader = new BitmapShader(bm, TileMode.CLAMP, TileMode.CLAMP);
            this.fillPaint.setShader(this.shader);
        } else {
            this.shader = null;
            this.fillPaint.setShader(null);
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass stores the drawable first; the shader is then rebuilt from it through
        // toBitmap.
        final Bitmap bm = this.toBitmap(drawable);
        if (bm != null) {
            this.shader = new BitmapShader(bm, TileMode.CLAMP, TileMode.CLAMP);
            this.fillPaint.setShader(this.shader);
            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
        } else {
            this.shader = null;
            this.fillPaint.setShader(null);
        }
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);
        // Redraws so the circle is recomputed from the new content area.
        this.invalidate();
    }

    /**
     * 是否显示边框
     */
    public void setShowBorder(final boolean showBorder) {
        this.showBorder = showBorder;
        this.invalidate();
    }

}
