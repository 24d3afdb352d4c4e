/*
 * Receives chronometer ticks while recording and updates the record screen from the total length.
 * That total is totalDuration of earlier segments plus duration of the current one. It widens the
 * top progress bar, selects the share button past 3 s, and stops recording at 14.8 s.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.ViewGroup;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.widget.CustomChronometer;

/**
 * 录制进度监听
 */
class RecordProgressListener implements CustomChronometer.ChronometerListener {
    final TemplateStickerRecordActivity activity;

    RecordProgressListener(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onTick(float duration) {
        if (activity.topTimeBar != null && activity.isRecording) {
            ViewGroup.LayoutParams layoutParams = activity.topTimeBar.getLayoutParams();
            // The bar spans the full screen width at 14.8 s. For example, screenWidth 1080 with
            // 2.4 + 5.0 = 7.4 s gives 1080 * 7.4 / 14.8 = 540 px.
            layoutParams.width = (int) (activity.screenWidth * (duration + activity.totalDuration) / 14.8f);
            if ((duration + activity.totalDuration) > 3) {
                activity.findViewById(R.id.ly_share).setSelected(true);
            } else {
                activity.findViewById(R.id.ly_share).setSelected(false);
            }
            //随时刷新录制框顶部的指示进度条
            if (activity.recordStatus == 2 &&
                    duration >= 1.0f && activity.isRecording) {
                // Past 14.8 s the time-limit flag is raised once, so that the limit is handled a single
                // time.
                if (activity.totalDuration + duration > 14.8 && !activity.isAtTimeLimit) {
                    activity.isAtTimeLimit = true;
                }
                // In recordStatus 2, from the first full second of the current segment,
                // stopAtTimeLimit is called on every tick whatever the flag holds.
                activity.stopAtTimeLimit();
            }

            // Outside that case the limit is caught here. Because the flag is set in the same
            // step, this branch fires only once while the flag stays set.
            if (activity.totalDuration + duration > 14.8 && activity.isRecording &&
                    !activity.isAtTimeLimit) {
                activity.isAtTimeLimit = true;
                activity.stopAtTimeLimit();
            }
        }
    }
}
