package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Preview strip whose dragView can be dragged sideways; the position is reported as a fraction of
 * the drag range.
 */
public class MagicPreviewView extends ConstraintLayout {

    View dragView;
    int dragOffset;
    ProgressListener progressListener;
    private final ViewDragHelper dragHelper;

    public MagicPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new PreviewDragCallback(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The drag helper decides when a touch becomes a drag; until it does, the child views get
        // the touches.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Every event is consumed so the helper receives the rest of the gesture.
        return true;
    }

    public interface ProgressListener {
        void onPositionChanged(float percent);
    }
}
