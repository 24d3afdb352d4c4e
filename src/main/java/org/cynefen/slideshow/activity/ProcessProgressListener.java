/*
 * Forwards seek-bar changes to the activity's audio position, but only while the user is dragging.
 */
package org.cynefen.slideshow.activity;

import android.os.Message;

import com.cynefen.mediautils.video.ReverseController;

/**
 * Receives ReverseController callbacks: completion and failure move to the UI thread, and progress
 * goes to progressHandler.
 */
class ProcessProgressListener implements ReverseController.ReverseListener {
    final ShareActivity activity;

    ProcessProgressListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.runOnUiThread(new ConvertStartRunnable(this));
    }

    @Override
    public void onProgress(int i) {
        Message msg = new Message();
        // Reversal fills the first half of the bar: 0-100 maps to 0-50, e.g. 60 gives (60 / 100) *
        // 50 = 30.
        msg.arg1 = (int) ((((float) i) / 100.0f) * 50.0f);
        this.activity.progressHandler.sendMessage(msg);
    }

    @Override
    public void onFailed(int i) {
        this.activity.runOnUiThread(new ConvertFailureRunnable(this, i));
    }
}
