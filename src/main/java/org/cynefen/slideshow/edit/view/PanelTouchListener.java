/*
 * Touch handler for the time-edit panel that returns false for every event. Touches stay
 * unconsumed and continue to the panel's own click handling.
 */
package org.cynefen.slideshow.edit.view;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final EditToggleClickListener listener;

    PanelTouchListener(EditToggleClickListener toggleListener) {
        this.listener = toggleListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
