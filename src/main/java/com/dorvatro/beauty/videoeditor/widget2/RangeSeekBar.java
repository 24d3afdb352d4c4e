/*
 * Hosts an inflated layout with left and right drag views, two masks and a center drag view, and
 * passes touches to a ViewDragHelper built with RangeSeekBarDragCallback. Each constructor
 * inflates the layout, makes every part visible, creates the helper and then posts a restore
 * runnable. Range updates from outside are posted as runnables so that they run later on the UI
 * thread.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.videoeditor.slideshow.music.beat.star.R;

public class RangeSeekBar extends ConstraintLayout {
    View centerDrag;
    ConstraintLayout contentView;
    private ViewDragHelper.Callback dragCallback = new RangeSeekBarDragCallback(this);
    float maxGap;
    float minGap;
    private ViewDragHelper gestureHelper;
    private int lastX;
    private int lastY;
    View leftDrag;
    private View leftMask;
    View rightDrag;
    private View rightMask;
    RangeStateListener rangeListener;


    public interface RangeStateListener {
        void onRangeChanged(float start, float end);

        void onRangeEnd(float start, float end);

        void onRangeStart(float start, float end);
    }

    public RangeSeekBar(Context context) {
        super(context);
        initView();
    }

    public RangeSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public RangeSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        this.contentView = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_range_seek_bar, this, true);
        this.contentView.setBackgroundColor(-12498452);
        this.leftMask = this.contentView.findViewById(R.id.left_mask);
        this.rightMask = this.contentView.findViewById(R.id.right_mask);
        this.leftDrag = this.contentView.findViewById(R.id.left_drag);
        this.rightDrag = this.contentView.findViewById(R.id.right_drag);
        this.centerDrag = this.contentView.findViewById(R.id.center_drag);
        resetViews();
        this.gestureHelper = ViewDragHelper.create(this, this.dragCallback);
        postRestore();
    }

    /**
     * During construction rangeListener is still null, so onRangeStart(0, 1) reaches a listener
     * only when resetViews is called after setRangeStateChangeListener.
     */
    public void resetViews() {
        this.leftDrag.setVisibility(View.VISIBLE);
        this.leftMask.setVisibility(View.VISIBLE);
        this.rightMask.setVisibility(View.VISIBLE);
        this.rightDrag.setVisibility(View.VISIBLE);
        this.rightDrag.setVisibility(View.VISIBLE);
        this.centerDrag.setVisibility(View.VISIBLE);
        if (this.rangeListener != null) {
            this.rangeListener.onRangeStart(0.0f, 1.0f);
        }
    }

    public void notifyRangeChanged(float start, float end) {
        // The runnable's constructor takes end before start.
        post(new RangeSeekBarPositionRunnable(this, end, start));
    }

    public void postRestore() {
        post(new RangeSeekBarInitRunnable(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The drag helper decides whether to take touches away from the child views.
        return this.gestureHelper.shouldInterceptTouchEvent(motionEvent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Every event first stops ancestors from intercepting. The check below can hand the
        // gesture back to them.
        getParent().requestDisallowInterceptTouchEvent(true);
        // let the parent take over mostly vertical moves
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && Math.abs(x - this.lastX) < Math.abs(y - this.lastY)) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Keeps this event's coordinates so that the next move is compared against them.
        this.lastX = x;
        this.lastY = y;
        this.gestureHelper.processTouchEvent(motionEvent);
        // Returning true keeps the whole gesture here, so the helper receives the down, move and
        // up events.
        return true;
    }

    public void setRangeStateChangeListener(RangeStateListener rangeStateListener) {
        this.rangeListener = rangeStateListener;
    }
}
