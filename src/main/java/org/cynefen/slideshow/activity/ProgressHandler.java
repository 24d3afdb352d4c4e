/*
 * Turns save-progress messages into ShareActivity updates, with msg.arg1 carrying the progress.
 * Values up to 100 move the progress bar. A value above 100 marks completion, which removes the
 * temporary reverse file, unregisters the broadcast receiver and stops the convert service.
 */
package org.cynefen.slideshow.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

import org.cynefen.slideshow.save.ConvertService;

class ProgressHandler extends Handler {
    final ShareActivity activity;

    ProgressHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is preparing are dropped entirely, including a
        // completion message.
        if (activity.isPreparing) {
            return;
        }
        int value = msg.arg1;
        boolean isFinished = false;
        // Any positive value, including the completion value, refreshes the GIF, while zero or a
        // negative value only sets the bar.
        if (value > 0) {
            activity.refreshGif();
        }
        // For example, arg1 of 101 finishes the save, while 100 just fills the bar to 100.
        if (value > 100) {
            // 删除临时视频文件
            File f = new File(activity.convertParam.outputFileName + "reverse.mp4");
            if (f.exists()) {
                f.delete();
            }

            activity.showSavedView();
            activity.saveProgressBar.setVisibility(View.GONE);
            isFinished = true;

            activity.onRhythmMode();
        } else {
            activity.saveProgressBar.setProgress(value);
        }
        if (isFinished) {
            try {
                // Setting the field to null after unregistering means a later completion message
                // skips this step instead of unregistering twice.
                if (activity.convertReceiver != null) {
                    activity.unregisterReceiver(activity.convertReceiver);
                    activity.convertReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activity.isConvertServiceRunning()) {
                try {
                    Intent stopService = new Intent(activity.getApplicationContext(), ConvertService.class);
                    activity.stopService(stopService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.handleMessage(msg);
    }
}
