/*
 * Polls a save running from ShareActivity. While the conversion service is still running, it
 * schedules another check every 2000 ms. If the service has stopped while the save flag is still
 * set, it reports failure, removes the partial output and finishes the activity with a result.
 */
package org.cynefen.slideshow.activity;

import android.content.Intent;
import android.widget.Toast;

import java.io.File;

import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

class ConvertCheckRunnable implements Runnable {
    final ShareActivity activity;

    ConvertCheckRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing happens once the user has backed out, the exit dialog is up, or saving has
        // ended, and in those cases no further check is scheduled.
        if (!activity.isBackPressed && !activity.isExitDialogShown && activity.isSaving) {
            if (!activity.isConvertServiceRunning()) {
                activity.isSaving = false;
                // procMode 0, 3 and 4 get the video failure message, and every other mode gets the
                // audio one.
                if (activity.convertParam.procMode == 0 || activity.convertParam.procMode == 3 || activity.convertParam.procMode == 4) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.video_is_failure), Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.audio_is_failure), Toast.LENGTH_LONG);
                }
                if (activity.outputPath != null) {
                    try {
                        File file = new File(activity.outputPath);
                        if (file.exists()) {
                            // Errors while deleting are swallowed, so the result is still set and
                            // the activity still finishes.
                            file.delete();
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                Intent cancelIntent = new Intent();
                cancelIntent.putExtra("isSaved", false);
                activity.setResult(0x130, cancelIntent);
                activity.finish();
            } else {
                // The next check is whatever activity.autoStopRunnable holds, posted on
                // delayHandler after 2000 ms.
                activity.delayHandler.postDelayed(activity.autoStopRunnable, 2000);
            }
        }
    }
}
