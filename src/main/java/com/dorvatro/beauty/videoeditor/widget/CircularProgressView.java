package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download ring: a track circle with an arc that sweeps clockwise from the top as the download
 * goes from 0 to 1.
 */
public class CircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, which is 9 px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width on each side, so the stroke is not clipped at
        // the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, which is the top; progress 0.25 sweeps 90 degrees
        // clockwise and 1 draws the whole circle.
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
