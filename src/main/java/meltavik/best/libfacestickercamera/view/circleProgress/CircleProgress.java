/*
 * Draws a single arc whose sweep is mainProgress out of maxValue of a full circle; setMainProgress
 * stores the value and redraws.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to its progress out of maxValue.
 */
public class CircleProgress extends View {

    static class ProgressController {
        boolean running;
        float progress;
        long lastRefreshTime;
    }

    int maxValue = 100;
    private int mainProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.WHITE);
    }

    public void setMainProgress(int progress) {
        mainProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by 4, half the stroke width of 8, keeps the whole stroke inside the view.
        oval.set(4, 4, getWidth() - 4, getHeight() - 4);
        // Starts at -90 degrees, the top, and sweeps clockwise: 25 of 100 gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * mainProgress / maxValue, false, paint);
    }
}
