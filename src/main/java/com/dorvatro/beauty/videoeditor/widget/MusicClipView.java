/*
 * Draws a bar pattern with a draggable start handle and end handle, coloured lines along the top
 * and bottom of the span between them, and a white playback cursor inside that span. Handle
 * positions are pixel offsets in leftPos and rightPos, which stay at -1 until the first onDraw
 * places them at the two ends. onTouchEvent picks a handle or the middle on ACTION_DOWN, moves it
 * on ACTION_MOVE and reports ratios to the ClipChangeListener, with finish set only on ACTION_UP.
 * setProgress moves the cursor, and setRange stores start and end ratios before posting
 * redrawTask.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.videoeditor.slideshow.music.beat.star.R;
import org.galmerix.lib.util.DensityUtil;

public class MusicClipView extends View {

    /**
     * Passes a negative ratio so setRangeWithRatio leaves the current ratio field untouched.
     */
    public void setRange(float s,float e) {
        setRangeWithRatio(s,e,-2f);
    }
     /**
      * Posted by setRangeWithRatio each time the range ratios change.
      */
     Runnable redrawTask = new MusicClipUpdater(this);

    /**
     * Stores both ratios as given, without clamping or ordering them. r replaces ratio only when
     * positive and is capped at 1, so 1.5 becomes 1 while 0 or -2 keep the old value. The runnable
     * is posted rather than run, so it runs later on the UI thread.
     */
    public void setRangeWithRatio(float startRatio, float endRatio, float r) {
        this.startRatio=startRatio;
        this.endRatio=endRatio;
        if (r > 0) {
            ratio = r > 1f ? 1f : r;
        }
        post(redrawTask);
    }


    float startRatio;
    float endRatio;
    private int colorStart;
    private int colorEnd;
    private int lineSpace;
    private int lineWidth;
    float handleWidth;
    private int handleCorner;
    private int verticalPadding;
    float minGap;
    /**
     * Starts at 2; setRangeWithRatio only ever stores values in (0, 1] into it.
     */
    float ratio = 2f;
    /**
     * Corner radii are given in Path's pair order: top-left, top-right, bottom-right, bottom-left.
     * This array rounds both left corners and is used for the left handle, while handleRadiiBottom
     * rounds both right corners for the right handle.
     */
    private float[] handleRadiiTop;
    private float[] handleRadiiBottom;
    private int touchSlop;
    /**
     * Background bar heights as fractions of the bar area, cycled from left to right so the
     * pattern repeats every nine bars.
     */
    private float[] barHeights = new float[]{0.3f, 0.45f, 0.15f, 0.3f, 0.6f, 0.15f, 0.3f, 0.45f, 0.6f};
    private Paint waveStrokePaint = new Paint();
    private Paint lineColorPaint = new Paint();
    private Paint whitePaint = new Paint();
    private Paint cursorPaint = new Paint();
    /**
     * Pixel x of each handle's left edge. -1 means not yet placed, and onDraw replaces it with 0
     * or getWidth() - handleWidth.
     */
    float leftPos = -1;
    float rightPos = -1;
    /**
     * Offset of the last middle drag from the left handle's inner edge, kept so ACTION_UP can
     * report it again.
     */
    private float middlePos = -1;
    private Path path = new Path();
    private RectF rect = new RectF();
    private Paint fillPaint = new Paint();
    private boolean draggingLeft = false;
    private boolean draggingRight = false;
    private boolean draggingMiddle = false;
    /**
     * Cursor position on a 0 to 100 scale across the space between the handles' inner edges.
     */
    private float progress;

    public MusicClipView(Context context) {
        super(context);
        initView(context);
    }

    public MusicClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Being clickable makes View.onTouchEvent return true for ACTION_DOWN, so this view keeps
        // receiving the MOVE and UP events that drive the drags.
        setClickable(true);
        colorStart = context.getResources().getColor(R.color.gradient_color_one);
        colorEnd = context.getResources().getColor(R.color.gradient_color_two);
        lineSpace = (int) context.getResources().getDimension(R.dimen.line_space);
        handleWidth = context.getResources().getDimension(R.dimen.handle_width);
        handleCorner = (int) context.getResources().getDimension(R.dimen.handle_corner);
        lineWidth = (int) context.getResources().getDimension(R.dimen.line_width);
        // Extra 10dp hit margin on each side of a handle when deciding what a touch grabs.
        touchSlop = DensityUtil.dip2px(getContext(), 10f);

        handleRadiiTop = new float[]{handleCorner, handleCorner, 0, 0, 0, 0, handleCorner, handleCorner};
        handleRadiiBottom = new float[]{0, 0, handleCorner, handleCorner, handleCorner, handleCorner, 0, 0};


        waveStrokePaint.setStrokeWidth(lineWidth);
        lineColorPaint.setStrokeWidth(lineWidth);
        waveStrokePaint.setDither(true);
        lineColorPaint.setDither(true);
        fillPaint.setDither(true);
        cursorPaint.setDither(true);
        waveStrokePaint.setAntiAlias(true);
        lineColorPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        cursorPaint.setAntiAlias(true);
        waveStrokePaint.setStyle(Paint.Style.STROKE);
        lineColorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);

        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setDither(true);
        whitePaint.setAntiAlias(true);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(DensityUtil.dip2px(context, 2f));
        // 15dp of padding, split evenly above and below the bar area in onDraw.
        verticalPadding = DensityUtil.dip2px(context, 15f);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // startX and stopX advance together, so every bar is a vertical line. Bars are lineSpace
        // apart and keep coming while x is within the width.
        int startX = 0;
        int stopX = 0;
        int barArea = getHeight() - verticalPadding;
        int top = verticalPadding / 2;
        // Both stops are white, so the bars stroke in plain white through this shader.
        LinearGradient lineGradient = new LinearGradient(0, top, 0, top + barArea, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP);

        waveStrokePaint.setShader(lineGradient);
        int geno = 0;
        while (startX <= getWidth()) {
            // Each bar is the area height times the cycled fraction, centred vertically. With
            // barArea 100, top 7 and fraction 0.3, the bar is 30 tall and runs from y 42 to 72.
            int sinkX = (int) (barArea * barHeights[geno]);
            int sinkTop = (barArea - sinkX) / 2 + top;
            int sinkBottom = sinkTop + sinkX;
            canvas.drawLine(startX, sinkTop, stopX, sinkBottom, waveStrokePaint);
            startX += lineSpace;
            stopX += lineSpace;
            geno++;
            if (geno >= barHeights.length) {
                geno = 0;
            }
        }


        // Handles are placed here because getWidth() is only known after layout; rightPos starts
        // flush with the right edge.
        if (leftPos == -1) {
            leftPos = 0;
        }
        if (rightPos == -1) {
            rightPos = getWidth() - handleWidth;
        }

        lineColorPaint.setColor(colorStart);
        // The top and bottom lines run between the handles' inner edges. They are offset by half
        // the stroke width so the stroke stays inside the bar area; the top line takes the start
        // colour and the bottom line the end colour.
        canvas.drawLine(leftPos + handleWidth, top + lineWidth / 2f, rightPos, top + lineWidth / 2f, lineColorPaint);

        lineColorPaint.setColor(colorEnd);
        canvas.drawLine(leftPos + handleWidth, top + barArea - lineWidth / 2f, rightPos, top + barArea - lineWidth / 2f, lineColorPaint);

        // Handles are filled with a vertical gradient from colorStart at the top to colorEnd at
        // the bottom, built each frame from the current height.
        LinearGradient gradient = new LinearGradient(0, top, 0, top + barArea, colorStart, colorEnd, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);

        path.reset();

        rect.set(leftPos, top, leftPos + handleWidth, top + barArea);
        path.addRoundRect(rect, handleRadiiTop, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);

        path.reset();
        // White grip mark: 4px wide, centred on the handle, covering the middle third of its
        // height, with corner radius 1.
        rect.set(leftPos + handleWidth / 2 - 2, top + barArea / 3f, leftPos + handleWidth / 2 + 2, top + 2 * barArea / 3f);
        path.addRoundRect(rect, 1, 1, Path.Direction.CW);
        canvas.drawPath(path, whitePaint);

        path.reset();
        rect.set(rightPos, top, rightPos + handleWidth, top + barArea);
        path.addRoundRect(rect, handleRadiiBottom, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);


        path.reset();
        rect.set(rightPos + handleWidth / 2 - 2, top + barArea / 3f, rightPos + handleWidth / 2 + 2, top + 2 * barArea / 3f);
        path.addRoundRect(rect, 1, 1, Path.Direction.CW);
        canvas.drawPath(path, whitePaint);

        // Maps progress onto the gap between the handles' inner edges. With leftPos 0, handleWidth
        // 20, rightPos 220 and progress 50, the gap is 200 and curX is 0.5 × 200 + 20 = 120. The
        // line spans the full view height, padding included.
        float curX = progress / 100 * (rightPos - leftPos - handleWidth) + leftPos + handleWidth;
        canvas.drawLine(curX, 0, curX, getHeight(), cursorPaint);


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // A hit on a handle includes touchSlop on both sides. The right check runs second,
                // so a touch within reach of both handles selects the right one before the
                // closeness rule below.
                if (x >= leftPos - touchSlop && x <= leftPos + handleWidth + touchSlop) {
                    draggingLeft = true;
                    draggingRight = false;
                }
                if (x >= rightPos - touchSlop && x <= rightPos + handleWidth + touchSlop) {
                    draggingRight = true;
                    draggingLeft = false;
                }
                // The middle is chosen only strictly between the two slop zones, and that choice
                // clears any handle choice; any other touch clears the middle flag.
                if (x > leftPos + handleWidth + touchSlop && x < rightPos - touchSlop) {
                    draggingRight = false;
                    draggingLeft = false;
                    draggingMiddle = true;
                } else {
                    draggingMiddle = false;
                }
                // 两个手柄靠在一起时，按所在位置决定拖动哪一个
                boolean reachMin = (int) (rightPos - leftPos) <= handleWidth + touchSlop;
                // reachMin holds when the handles' left edges are at most handleWidth + touchSlop
                // apart. Then, with leftPos in the right half of the view, the left handle moves;
                // in the left half, the right handle moves.
                if (leftPos >= getWidth()/ 2 && reachMin && draggingRight) {
                    draggingLeft = true;
                    draggingRight = false;
                }
                if (leftPos < getWidth() / 2 && reachMin && draggingLeft) {
                    draggingRight = true;
                    draggingLeft = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                if (draggingLeft) {
                    // x is clamped to [0, rightPos - handleWidth] so the left handle never passes
                    // the right one.
                    if (x <= 0) x = 0;
                    if (x + handleWidth >= rightPos) {
                        x = rightPos - handleWidth;
                    }
                    leftPos = x;
                    if ((rightPos - (leftPos + handleWidth)) >= minGap) {
                        rightPos = leftPos + minGap + handleWidth;
                    }
                    invalidate();
                }
                if (draggingRight) {
                    // x is clamped so the right handle stays within the view and at least
                    // handleWidth right of leftPos.
                    if (x >= getWidth() - handleWidth) {
                        x = getWidth() - handleWidth;
                    }
                    if (x - handleWidth <= leftPos) {
                        x = leftPos + handleWidth;
                    }
                    rightPos = x;
                    if ((rightPos - (leftPos + handleWidth)) >= minGap) {
                        leftPos = rightPos - minGap - handleWidth;
                    }
                    invalidate();
                }
                if (draggingLeft || draggingRight) {
                    // Ratios are measured against a handle's travel, which is the width minus both
                    // handle widths. With width 440 and handleWidth 20 that is 400, so leftPos 100
                    // reports 0.25 and rightPos 320 reports (320 - 20) / 400 = 0.75.
                    float rangge = getWidth() - 2 * handleWidth;
                    if (clipListener != null) {
                        clipListener.onRangeChanged(leftPos / rangge, (rightPos - handleWidth) / rangge, false);
                    }
                }
                if (draggingMiddle) {
                    if (x <= 0) x = 0;
                    if (x + handleWidth >= rightPos) {
                        x = rightPos - handleWidth;
                    }
                    if (x - handleWidth <= leftPos) {
                        x = leftPos + handleWidth;
                    }
                    // middlePos is the touch offset from the left handle's inner edge, reported as
                    // a fraction of the inner gap. This path changes no handle position and does
                    // not invalidate.
                    middlePos = x - leftPos - handleWidth;
                    float rangge = rightPos - leftPos - handleWidth;
                    if (clipListener != null) {
                        clipListener.onMiddleChanged(middlePos / rangge);
                    }
                }
                break;
            // Cancel only clears the flags, so the listener gets no call with finish true.
            case MotionEvent.ACTION_CANCEL:
                draggingLeft = false;
                draggingRight = false;
                draggingMiddle = false;
                break;
            case MotionEvent.ACTION_UP:
                // Up repeats the last positions with finish true. The middle report reuses
                // middlePos from the last move, not the up coordinate.
                if (draggingLeft || draggingRight) {
                    float rangge = getWidth() - 2 * handleWidth;
                    if (clipListener != null) {
                        clipListener.onRangeChanged(leftPos / rangge, (rightPos - handleWidth) / rangge, true);
                    }
                }
                if (draggingMiddle) {

                    float rangge = rightPos - leftPos - handleWidth;
                    if (clipListener != null) {
                        clipListener.onMiddleChanged(middlePos / rangge);
                    }
                }
                draggingLeft = false;
                draggingRight = false;
                draggingMiddle = false;
                break;
        }


        return super.onTouchEvent(event);
    }

    ClipChangeListener clipListener;

    public void setListener(ClipChangeListener listener) {
        this.clipListener = listener;
    }

    /**
     * p uses the 0 to 100 scale that onDraw maps between the handles. The runnable is posted, so
     * it runs later on the UI thread.
     */
    public void setProgress(float p) {
        this.progress = p;
        post(new ClipViewInvalidator(this));
    }

    /**
     * finish is false for every drag move and true only on ACTION_UP. onMiddleChanged gets the
     * touch position as a fraction of the gap between the handles.
     */
    public interface ClipChangeListener {
         void onRangeChanged(float left, float right, boolean finish);

         void onMiddleChanged(float ratio);
    }
}
