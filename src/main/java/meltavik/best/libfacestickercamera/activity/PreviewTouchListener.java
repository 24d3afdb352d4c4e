package meltavik.best.libfacestickercamera.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards every preview touch to the activity's touch target view.
 */
class PreviewTouchListener implements View.OnTouchListener {

    final TemplateStickerRecordActivity activity;

    PreviewTouchListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    public boolean onTouch(View arg0, MotionEvent arg1) {
        // The return value reports whether the target consumed the event.
        return activity.touchTargetView.dispatchTouchEvent(arg1);
    }
}
