/*
 * Seek bar that selects a duration in half-second steps and paints its own ruler behind the thumb.
 * With the default range of 0 to 10 it has 20 progress steps, and time is progress / 2 plus
 * startTime, both when read and when reported to the listener. onMeasure records the view size and
 * the pixel sizes for line and ticks. onDraw then uses these to place the track, tick marks and
 * labels before the superclass draws the thumb on top.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.galmerix.lib.util.DensityUtil;

public class TimeSeekBar2 extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    private Context context = null;

    private int viewWidth = -1;
    private int viewHeight = -1;

    private Paint linePaint = null;

    private int maxTime = 10;
    private int startTime = 0;

    private OnTimeChangeListener timeListener;

    public TimeSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * For height, an EXACTLY spec uses its own size, while AT_MOST and UNSPECIFIED both fall back
     * to 100 pixels.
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
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(20);

        this.context = context;

        // A transparent progress drawable hides the stock track, so only the ruler drawn in onDraw
        // shows.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Two progress steps per second: (10 − 0) × 2 = 20.
        setMax((maxTime - startTime) * 2);
        // Progress 4 starts the bar at 2.0 seconds.
        setProgress(4);
        setOnSeekBarChangeListener(this);
    }

    /**
     * Returns the raw size for any mode, so width follows whatever the parent offers.
     */
    private int getSpecSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        return size;
    }

    /**
     * Converts progress to seconds: progress 7 gives 3.5.
     */
    public float getCurSelectTime() {
        return getProgress() / 2f + startTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(0xFF7F7F7F);
        textPaint.setAntiAlias(true);

        // One interval per half second, so timeCount intervals need timeCount + 1 ticks, which is
        // 21 for the default range.
        int timeCount = (maxTime - startTime) * 2;
        int leftPadding = getPaddingLeft();
        // The track is vertically centred and inset by the left padding at both ends, so it spans
        // the thumb's travel.
        RectF rectF = new RectF(leftPadding, (viewHeight - lineHeight) / 2, viewWidth - leftPadding, (viewHeight - lineHeight) / 2 + lineHeight);
        canvas.drawRoundRect(rectF, lineHeight / 2, lineHeight / 2, textPaint);

        float curStartX = leftPadding;
        float curStartY = (viewHeight - tickHeight) / 2;
        // Pixel spacing between ticks: width 1000, padding 50 and 20 intervals give 45.
        float stepWidth = (viewWidth - leftPadding * 2) / ((timeCount) * 1.0f);

        for (int i = 0; i < timeCount + 1; i++) {
            boolean isEven = i % 2 == 0;
            // Whole seconds get full-height ticks and half seconds get half-height ones.
            int curTickHeight = isEven ? tickHeight : tickHeight / 2;
            int top = (viewHeight - curTickHeight) / 2;
            RectF tickRect = new RectF(curStartX + i * stepWidth - lineHeight / 2, top, lineHeight / 2 + (curStartX + i * stepWidth), top + curTickHeight);
            textPaint.setColor(0xFF7F7F7F);
            canvas.drawRoundRect(tickRect, lineHeight / 2, lineHeight / 2, textPaint);

            // Text size is twice 4 dp and the label gap twice 6 dp. The 12 and 18 pixel fallbacks
            // apply only without a stored context.
            int timeTextSize = context != null ? DensityUtil.dip2px(context, 4) : 12;
            int timeTextBottomMargin = context != null ? DensityUtil.dip2px(context, 6) : 18;

            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(2 * timeTextSize);
            // The label value is startTime + i × 0.5, so i = 3 gives 1.5. Even indices switch to
            // an integer label, such as 2 for i = 4.
            String timeStr = String.format("%.1f", (startTime * 10 + 5 * i) / 10f);
            if (i % 2 == 0) {
                timeStr = String.format("%d", (startTime * 10 + 5 * i) / 10);
                // Whole-second labels sit above the ticks and half-second labels below, each
                // centred on its tick by half the text width.
                canvas.drawText(timeStr, curStartX + i * stepWidth - (int) textPaint.measureText(timeStr) / 2, curStartY - timeTextBottomMargin * 2, textPaint);
            } else {
                canvas.drawText(timeStr, curStartX + i * stepWidth - (int) textPaint.measureText(timeStr) / 2, (viewHeight + tickHeight) / 2 + timeTextBottomMargin * 2 + 2 * timeTextSize, textPaint);
            }

        }
        // The superclass draws last, so the thumb appears over the custom ruler.
        super.onDraw(canvas);
    }

    /**
     * 线的高度
     */
    int lineHeight = 3;

    /**
     * 刻度的高度
     */
    int tickHeight = 12;


    /**
     * Left padding captured whenever a new size is measured.
     */
    int paddingStart = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSpecSize(widthMeasureSpec);
        int height = resolveSize(heightMeasureSpec);
        // Sizes and the dp-based line and tick heights are recomputed only when the measured size
        // changes and both sides are positive. A zero-size pass keeps the previous values.
        boolean isLayoutChanged = viewWidth != width || viewHeight != height;
        if (isLayoutChanged && width > 0 && height > 0) {
            paddingStart = getPaddingLeft();
            this.viewWidth = width;
            viewHeight = height;

            lineHeight = DensityUtil.dip2px(context, 2);
            tickHeight = DensityUtil.dip2px(context, 12);
        }
        setMeasuredDimension(width, height);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 刻度没有达到整刻度的时候，也会显示一个时间
        if (timeListener != null) {
            // Reports every progress change, whether from a drag or from setCurSelTime: progress 5
            // reports 2.5.
            float selectTime = progress / 2.0f + startTime;
            timeListener.onTimeChanged(this, selectTime);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setCurSelTime(float selTime) {
        // Seconds become tenths, with 0.1 added so float error cannot truncate a value down, and
        // then five tenths make one step. So 2.5 s gives 25 tenths and progress 5, and 2.7 s gives
        // 27 tenths, which also truncates to progress 5.
        int selProgress = (int) ((selTime * 10 - startTime * 10) + 0.1);
        // 设置的刻度不达到整刻度的时候，显示小刻度
        setProgress(selProgress / 5);
    }

    public void setOnTimeSeekBarChangeListener(OnTimeChangeListener listener) {
        this.timeListener = listener;
    }

    /**
     * Receives the bar and the selected time in seconds.
     */
    public interface OnTimeChangeListener {
        void onTimeChanged(TimeSeekBar2 seekBar, float time);
    }
}
