/*
 * Runnable that locks the record controls and restarts the chronometer from the current
 * elapsed-realtime clock, so the new segment is counted from zero.
 */
package meltavik.best.libfacestickercamera.activity;

import android.os.SystemClock;

class RecordChronometerStarter implements Runnable {
    final TemplateStickerRecordActivity activity;

    RecordChronometerStarter(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.disableControls();
        activity.recordChronometer.setBase(SystemClock.elapsedRealtime());
        activity.recordChronometer.startCount();
    }
}
