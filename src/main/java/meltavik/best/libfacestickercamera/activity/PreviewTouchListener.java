/*
 * Forwards every touch on the preview to the activity's touch target view and returns that view's
 * result, which decides whether the event is consumed here.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final TemplateStickerRecordActivity activity;

    PreviewTouchListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return activity.touchTargetView.dispatchTouchEvent(event);
    }
}
