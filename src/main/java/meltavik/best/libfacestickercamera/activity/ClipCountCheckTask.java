/*
 * Merges the recorded segments; on failure it deletes every segment, posts a failure toast to the
 * UI thread and unlocks switching, otherwise it logs the clip count and signals the event handler.
 */
package meltavik.best.libfacestickercamera.activity;

import java.util.List;

class ClipCountCheckTask implements Runnable {

    final ClipCheckLauncher holder;

    ClipCountCheckTask(ClipCheckLauncher holder) {
        this.holder = holder;
    }

    public void run() {
        List<String> clips = holder.activity.segmentPaths;
        // Counted before merging; a null list counts as zero clips.
        int clipCount = clips != null ? clips.size() : 0;
        boolean success = holder.activity.mergeVideos();
        if (!success) {
            holder.activity.deleteAllSegments();
            holder.activity.runOnUiThread(new RecordFailureToast(this));
            holder.activity.isSwitchLocked = false;
        } else {
            holder.activity.logEvent("CameraRecordClipCount", "Clip" + clipCount);
            holder.activity.eventHandler.sendEmptyMessage(30976);
        }
    }
}
