/*
 * Gesture listener that does nothing with any gesture. Every callback that returns a boolean
 * returns false, so GestureDetector reports each event as not handled.
 */
package com.cynefen.slideshow.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 没有任何操作的手势监听器
 */
class NoOpGestureListener implements GestureDetector.OnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
        // Because onDown returns false, GestureDetector treats the down event as unhandled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
