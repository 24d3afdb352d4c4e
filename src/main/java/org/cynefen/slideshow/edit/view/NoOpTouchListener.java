/*
 * Touch listener that returns false for every event. Touches are not consumed here and continue to
 * the view's own handling.
 */
package org.cynefen.slideshow.edit.view;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final BaseEditView view;

    NoOpTouchListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
