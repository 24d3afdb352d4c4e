/*
 * Runs once a recording has been stopped and decides what happens to the clip. It clears the
 * activity's recording state, asks the recorder to stop, and checks the output file. A file whose
 * size is above 10.0 opens a preview screen. A missing, null or smaller file discards every
 * segment and posts a failure toast to the UI thread. It reads and writes flags held on the
 * activity it was built with (isRecording, isSwitchLocked, isRequestPending, isFinishRequested).
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.Intent;
import android.util.Log;

import meltavik.best.libfacestickercamera.file.FileSizeUtils;

class RecordCompleteTask implements Runnable {
    final TemplateStickerRecordActivity activity;

    RecordCompleteTask(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.restoreInput();
        activity.isRecording = false;
        // If stopRecording(false) returns false, all file handling and isRequestPending are
        // skipped, and only isSwitchLocked is cleared at the end.
        if (activity.recorder.stopRecording(false)) {
            if (activity.outputFile != null) {
                try {
                    if (activity.outputFile.exists()) {
                        // Clips for which getFileSize(path, 2) returns 10.0 or less are treated as
                        // failed: their segments are deleted and a toast is shown instead of a
                        // preview.
                        if (FileSizeUtils.getFileSize(activity.outputFile.getPath(), 2) > 10.0) {
                            // The early return skips both the isRequestPending assignment and the
                            // final isSwitchLocked reset below.
                            if (activity.isFinishRequested) {
                                activity.navigateToPreview(activity.outputFile.getPath());
                                return;
                            }
                            // The back activity receives the clip path, the video ratio, the music
                            // path with its start and end in milliseconds, and the share
                            // activity's class name. Its result comes back under request code
                            // 0x1234.
                            Intent previewIntent = new Intent(activity, activity.getBackActivityClass());
                            previewIntent.putExtra("videopath", activity.outputFile.getPath());
                            previewIntent.putExtra("video_ratio", activity.videoRatio);
                            previewIntent.putExtra("audio_path", activity.musicPath);
                            previewIntent.putExtra("audio_start_ms", activity.musicStartMs);
                            previewIntent.putExtra("audio_end_ms", activity.musicEndMs);
                            previewIntent.putExtra("ShareVideoActivity", activity.getShareActivityClass().getName());
                            activity.startActivityForResult(previewIntent, 0x1234);
                        } else {
                            activity.deleteAllSegments();
                            // Each toast Runnable gets this task so it can reach the activity.
                            activity.runOnUiThread(new SmallClipFailureToast(this));
                            activity.isSwitchLocked = false;
                        }
                    } else {
                        if (activity.isDebugLog) {
                            Log.i("LibStickerCamera", "onRecordComplete currentVideoFile is not exist!");
                        }
                        activity.deleteAllSegments();
                        activity.runOnUiThread(new MissingClipFailureToast(this));
                        activity.isSwitchLocked = false;
                    }
                } catch (Exception e) {
                    // An exception is only printed; control still falls through to set
                    // isRequestPending.
                    e.printStackTrace();
                }
            } else {
                Log.i("LibStickerCamera", "onRecordComplete currentVideoFile is null!");
                activity.deleteAllSegments();
                activity.runOnUiThread(new RecordFailureTask(this));
                activity.isSwitchLocked = false;
            }
            // Set on every path that follows a successful stopRecording, including the failure
            // branches.
            activity.isRequestPending = true;
        }
        // Reached on every path except the isFinishRequested early return.
        activity.isSwitchLocked = false;
    }
}
