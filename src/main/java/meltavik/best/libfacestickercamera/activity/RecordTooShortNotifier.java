/*
 * Runnable that RecordDurationTimer runs on the UI thread. It re-enables the record control,
 * reapplies the current camera filter tag and shows the too-short toast.
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

class RecordTooShortNotifier implements Runnable {
    final RecordDurationTimer timer;

    RecordTooShortNotifier(RecordDurationTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.activity.recordControl.setEnabled(true);
        timer.activity.applyCameraFilter(timer.activity.cameraFilterTag);
        org.cynefen.slideshow.utils.ToastUtils.showToast(timer.activity, "Recording time is too short!", Toast.LENGTH_SHORT);
    }
}
