/*
 * AppCompatSeekBar turned on its side. Measurement and size changes swap width and height, drawing
 * rotates the canvas, and touches map the vertical position to progress, with the bottom at 0 and
 * the top at max.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SimpleVerticalSeekBar extends AppCompatSeekBar {
    private OnProgressChangeListener listener;


    public SimpleVerticalSeekBar(Context context) {
        super(context);
    }

    public SimpleVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting by -height maps the superclass's left-to-right
        // track onto bottom-to-top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(),0);
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures with swapped specs, so its measured width is the bar's height;
        // swapping back gives the real size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }


    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Example: max 100, height 400 and a touch at y 100 give 100 - 25 = 75. Outside
                // the bar the value sent to the listener can fall below 0 or above max, while
                // setProgress clamps the bar itself.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress);
                // Re-runs the swapped size pass so the superclass repositions the thumb for the
                // new progress.
                onSizeChanged(getWidth(),getHeight(), 0, 0);

                if(listener!=null){
                    listener.onProgressChanged(progress,getMax());
                }
                break;
        }
        // While enabled every action is consumed, including ones not handled above.
        return true;
    }

    public void setListener(OnProgressChangeListener listener){
        this.listener = listener;
    }

    public static interface OnProgressChangeListener{
        void onProgressChanged(int progress,int max);
    }
}
