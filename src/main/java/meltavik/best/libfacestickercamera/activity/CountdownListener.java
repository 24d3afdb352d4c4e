/*
 * Countdown view listener bound to the record activity; it overrides no callbacks and keeps the
 * activity unused.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.view.countdowntimer.CountDownTimerView;

class CountdownListener implements CountDownTimerView.OnCountDownListener {

    final TemplateStickerRecordActivity activity;

    CountdownListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }
}
