/*
 * Starts the record timer. Controls are disabled first, then the chronometer base is set to the
 * current elapsed time so the count starts from zero.
 */
package meltavik.best.libfacestickercamera.activity;

import android.os.SystemClock;

/**
 * 开启录制计时器
 */
class StartTimerRunnable implements Runnable {
    final TemplateStickerRecordActivity activity;

    StartTimerRunnable(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.disableControls();
        activity.recordChronometer.setBase(SystemClock.elapsedRealtime());
        activity.recordChronometer.start();
    }
}
