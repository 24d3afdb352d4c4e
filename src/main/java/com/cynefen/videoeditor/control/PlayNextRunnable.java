/*
 * Resets the play state and decides whether playback goes on. Only when the current index is 0 and
 * that resource is a video (resType 0) is the media player restarted with progress tracking. Every
 * other case tells the listener that playback stopped.
 */
package com.cynefen.videoeditor.control;

import com.cynefen.videoeditor.resouce.InputRes;

class PlayNextRunnable implements Runnable {
    final PlayControl playControl;

    PlayNextRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        this.playControl.resetPlayState();
        // switchPending is cleared after resetPlayState, so a new switch can be requested once
        // this task has run.
        this.playControl.switchPending = false;
        if (this.playControl.resourceManager != null && this.playControl.isRunning) {
            InputRes res = this.playControl.resourceManager.findResAt(this.playControl.curPlayIndex);
            // the first resource is a video: restart the media player directly
            if (this.playControl.curPlayIndex == 0 && res != null && res.resType == 0) {
                if (this.playControl.isRunning) {
                    if (this.playControl.mediaPlayer != null) {
                        try {
                            this.playControl.mediaPlayer.play();
                            // Progress tracking starts only after play() returns. If play throws,
                            // neither happens and no stop is reported to the listener.
                            this.playControl.startVideoProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (this.playControl.playStateListener != null) {
                        this.playControl.playStateListener.onPlayStateChanged(false);
                    }
                    return;
                } else if (this.playControl.playStateListener != null) {
                    this.playControl.playStateListener.onPlayStateChanged(false);
                    return;
                } else {
                    return;
                }
            }
        }
        if (this.playControl.playStateListener != null) {
            this.playControl.playStateListener.onPlayStateChanged(false);
        }
    }
}
