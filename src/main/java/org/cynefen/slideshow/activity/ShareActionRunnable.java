/*
 * Chooses the share action by convertParam.procMode: 1 or 2 opens the audio-play dialog, any other
 * mode opens the saved video.
 */
package org.cynefen.slideshow.activity;

class ShareActionRunnable implements Runnable {
    final ShareClickListener listener;

    ShareActionRunnable(ShareClickListener shareClickListener) {
        this.listener = shareClickListener;
    }

    public void run() {
        if (this.listener.activity.convertParam.procMode == 1 || this.listener.activity.convertParam.procMode == 2) {
            this.listener.activity.showAudioPlayDialog();
        } else {
            this.listener.activity.openSavedVideo();
        }
    }
}
