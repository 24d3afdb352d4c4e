/*
 * Runnable that closes a recorded segment. It stops the chronometer, appends the segment's
 * duration and recomputes the total, then updates the time bar, the music and delete buttons and
 * the share highlight from that total. Going past 14.8 seconds hands off to finishRecording.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

import meltavik.best.libfacestickercamera.R;

import org.galmerix.lib.util.PreferencesUtil;

class RecordProgressUpdater implements Runnable {
    final TemplateStickerRecordActivity activity;

    RecordProgressUpdater(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enableControls();
        activity.recordChronometer.stopCount();
        if (activity.recordChronometer != null) {
            activity.segmentDurations.add(new Float(activity.recordChronometer.getCurDuration()));
        }
        // The total is the sum of all segments, so 2.0 and 1.7 give 3.7 seconds; that sets the bar
        // to a quarter of screenWidth (3.7 / 14.8), 270 px on a 1080 px screen.
        float newDuration = 0;
        for (int i = 0; i < activity.segmentDurations.size(); i++) {
            newDuration += activity.segmentDurations.get(i);
        }
        activity.totalDuration = newDuration;
        // the time bar spans 14.8 seconds of recording
        if (activity.topTimeBar != null) {
            activity.topTimeBar.getLayoutParams().width = (int) ((activity.screenWidth * activity.totalDuration) / 14.8F);
        }
        // Music selection is offered only before any segment exists; after that, the delete button
        // replaces it.
        if (activity.segmentPaths.size() == 0) {
            activity.findViewById(R.id.ly_select_music).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ly_delete_cur_video).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.ly_select_music).setVisibility(View.GONE);
            activity.findViewById(R.id.ly_delete_cur_video).setVisibility(View.VISIBLE);
        }
        // Share is marked selected only above 3 seconds; exactly 3 is not enough.
        if (newDuration > 3) {
            activity.findViewById(R.id.ly_share).setSelected(true);
        } else {
            activity.findViewById(R.id.ly_share).setSelected(false);
        }
        // Once past the 14.8 second limit, control passes to finishRecording instead of extending
        // the bar.
        if (newDuration > 14.8) {
            activity.finishRecording();
        } else {
            activity.updateTimeBar((int) ((activity.screenWidth * activity.totalDuration) / 14.8F));
            // The delete tip is shown once, and that is recorded in both the preference and
            // hasShownDeleteTip.
            if (!activity.hasShownDeleteTip) {
                PreferencesUtil.put(activity.getApplicationContext(), "camera_record", "isFirst_prompt_delete", "yes");
                activity.hasShownDeleteTip = true;
                activity.showPrompt(3);
            }
        }
    }
}
