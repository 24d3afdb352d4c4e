package org.galmerix.lib.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can round its corners, lay a mask over the image and draw a (dashed) border. */
public class BMBorderImageView extends ImageView {
    private boolean showBorder = false;
    private int borderColor = 0xFFFFFFFF;
    private float borderWidth = 2;
    private boolean maskEnabled = false;
    private Bitmap maskBitmap;
    private boolean dashed = false;
    private float dashWidth;
    private boolean radiusEnabled = false;
    private int radius;
    private boolean fillet = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public BMBorderImageView(Context context) {
        super(context);
    }

    public BMBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public void setMask(boolean enabled, Bitmap mask) {
        maskEnabled = enabled;
        maskBitmap = mask;
        invalidate();
    }

    public void setDashedBorder(boolean dashed, float dashWidth) {
        this.dashed = dashed;
        this.dashWidth = dashWidth;
        invalidate();
    }

    public void setImageRadius(boolean enabled, int radius) {
        radiusEnabled = enabled;
        this.radius = radius;
        invalidate();
    }

    /** Fillet: corners rounded by a tenth of the shorter side. */
    public void setFilletState(boolean fillet) {
        this.fillet = fillet;
        invalidate();
    }

    float cornerRadius() {
        if (radiusEnabled) {
            return radius;
        }
        if (fillet) {
            return Math.min(getWidth(), getHeight()) / 10f;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        float r = cornerRadius();
        int save = canvas.save();
        if (r > 0) {
            clipPath.reset();
            clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (maskEnabled && maskBitmap != null && !maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), bounds, null);
        }
        canvas.restoreToCount(save);
        if (showBorder && borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            paint.setPathEffect(dashed && dashWidth > 0 ? new DashPathEffect(new float[]{dashWidth, dashWidth}, 0) : null);
            float half = borderWidth / 2;
            bounds.inset(half, half);
            canvas.drawRoundRect(bounds, r, r, paint);
        }
    }
}
