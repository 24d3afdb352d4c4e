/*
 * Runnable that counts recording time in recordStepMs sleeps until maxRecordMs is exceeded or
 * isTimerEnabled is cleared. It then rejects a take under one second or completes it.
 */
package meltavik.best.libfacestickercamera.activity;

class RecordDurationTimer implements Runnable {
    final TemplateStickerRecordActivity activity;

    RecordDurationTimer(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isPastMinDuration = false;
        long duration = 0;
        while (duration <= activity.maxRecordMs && activity.isTimerEnabled) {

            // t1 and t2 are read back to back, so their difference is about zero and each sleep
            // lasts about recordStepMs.
            long t1 = System.currentTimeMillis();
            long t2 = System.currentTimeMillis();
            if (activity.recordStepMs - (t2 - t1) > 0) {
                try {
                    Thread.sleep(activity.recordStepMs - (t2 - t1));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            duration += activity.recordStepMs;
            // With a step of 100 ms, the flag turns true on the eleventh step, at 1100; exactly
            // 1000 is not past the mark.
            if (duration > 1000) {
                activity.isPastMinDuration = true;
            }
        }

        // A take shorter than one second clears isRecording and shows the too-short notice on the
        // UI thread; completeRecording runs only while isRecording is still set.
        if (duration < 1000) {
            activity.isPastMinDuration = false;
            activity.isRecording = false;
            activity.runOnUiThread(new RecordTooShortNotifier(this));
        } else {
            activity.isPastMinDuration = true;
            if (activity.isRecording) {
                activity.completeRecording();
            }
        }
    }
}
