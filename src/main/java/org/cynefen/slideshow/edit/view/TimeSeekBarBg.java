/*
 * Draws a time ruler: a thin horizontal track with ticks every half second and a label on each
 * tick, with no interaction of its own. The range comes from setRange and the horizontal inset
 * from setPadding, which TimeSeekBar3 sets so the ticks match its seek bar. onMeasure supplies the
 * size and the dp-based line and tick heights that onDraw uses. The first label reads 0.3 instead
 * of 0.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.galmerix.lib.util.DensityUtil;

public class TimeSeekBarBg extends View {
    private Context context = null;

    private int viewWidth = -1;
    private int viewHeight = -1;

    private Paint paint = null;

    private int maxTime = 10;
    private int startTime = 0;

    public TimeSeekBarBg(Context context) {
        super(context);
        init(context);
    }

    public TimeSeekBarBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * For height, EXACTLY uses the spec's size, while AT_MOST and UNSPECIFIED fall back to 100
     * pixels.
     */
    private int resolveSize(int measureSpec) {
        int ret = 100;
        int specMode = MeasureSpec.getMode(measureSpec);
        int sizeValue = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec
                    .EXACTLY:
                ret = sizeValue;
                break;
            case MeasureSpec
                    .AT_MOST:
                break;
        }
        return ret;
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(20);

        this.context = context;
    }

    /**
     * Returns the spec's size whatever its mode, so width follows the parent's offer.
     */
    private int getSpecSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        return size;
    }

    /**
     * Time span in seconds. The ruler draws (maxTime − startTime) × 2 intervals, and a new range
     * shows at the next draw.
     */
    public void setRange(int maxTime, int startTime) {
        this.maxTime = maxTime;
        this.startTime = startTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(0xFF7F7F7F);
        textPaint.setAntiAlias(true);

        int timeCount = (maxTime - startTime) * 2;
        int leftPadding = this.leftPadding;
        // The track is centred vertically and inset by leftPadding at both ends, matching the seek
        // bar's thumb travel.
        RectF rectF = new RectF(leftPadding, (viewHeight - lineHeight) / 2, viewWidth - leftPadding, (viewHeight - lineHeight) / 2 + lineHeight);
        canvas.drawRoundRect(rectF, lineHeight / 2, lineHeight / 2, textPaint);

        float curStartX = leftPadding;
        float curStartY = (viewHeight - tickHeight) / 2;
        // Tick spacing: width 1000, inset 50 and 20 intervals give 45 pixels.
        float stepWidth = (viewWidth - leftPadding * 2) / ((timeCount) * 1.0f);

        for (int i = 0; i < timeCount + 1; i++) {
            boolean isEven = i % 2 == 0;
            // Whole seconds get full-height ticks and half seconds get half-height ones.
            int curTickHeight = isEven ? tickHeight : tickHeight / 2;
            int top = (viewHeight - curTickHeight) / 2;
            RectF tickRect = new RectF(curStartX + i * stepWidth - lineHeight / 2, top, curStartX + i * stepWidth + lineHeight / 2, top + curTickHeight);
            textPaint.setColor(0xFF7F7F7F);
            canvas.drawRoundRect(tickRect, lineHeight / 2, lineHeight / 2, textPaint);

            int timeTextSize = context != null ? DensityUtil.dip2px(context, 4) : 12;
            int timeTextBottomMargin = context != null ? DensityUtil.dip2px(context, 6) : 18;

            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(2 * timeTextSize);
            // The label value is startTime + i × 0.5, so i = 3 gives 1.5.
            String timeStr = String.format("%.1f", (startTime * 10 + 5 * i) / 10f);
            if (i % 2 == 0) {
                timeStr = String.format("%d", (startTime * 10 + 5 * i) / 10);
                // The first tick is labelled 0.3, matching the 0.3 seconds TimeSeekBar3 reports
                // for progress 0.
                if (i == 0) {
                    timeStr = "0.3";
                }
                // Whole-second labels go above the ticks and half-second labels below, each
                // centred by half its measured width.
                canvas.drawText(timeStr, curStartX + i * stepWidth - (int) textPaint.measureText(timeStr) / 2, curStartY - timeTextBottomMargin * 2, textPaint);
            } else {
                canvas.drawText(timeStr, curStartX + i * stepWidth - (int) textPaint.measureText(timeStr) / 2, (viewHeight + tickHeight) / 2 + timeTextBottomMargin * 2 + 2 * timeTextSize, textPaint);
            }

        }
    }

    /**
     * 线的高度
     */
    int lineHeight = 3;

    /**
     * 刻度的高度
     */
    int tickHeight = 12;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSpecSize(widthMeasureSpec);
        int height = resolveSize(heightMeasureSpec);
        boolean isLayoutChanged = viewWidth != width || viewHeight != height;
        // Size and dp-based heights update only on a real size change with both sides positive.
        if (isLayoutChanged && width > 0 && height > 0) {
            this.viewWidth = width;
            viewHeight = height;

            lineHeight = DensityUtil.dip2px(context, 2);
            tickHeight = DensityUtil.dip2px(context, 12);
        }
        setMeasuredDimension(width, height);
    }

    int leftPadding = 0;

    /**
     * Sets the inset used at both ends of the track. It is stored separately, and the View's own
     * padding is left unchanged.
     */
    public void setPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }
}
