/*
 * Restarts playback from the beginning. It reports a stop to the listener, stops video and audio,
 * then posts DelayedSeekRunnable to seek to 0 after 200 ms.
 */
package com.cynefen.videoeditor.control;

class PlayRestartRunnable implements Runnable {
    final PlayControl playControl;

    PlayRestartRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        try {
            if (this.playControl.playStateListener != null) {
                this.playControl.playStateListener.onPlayStateChanged(false);
            }
            this.playControl.stopVideo();
            this.playControl.stopAudio();
            // Without a UI handler no rewind is scheduled.
            if (this.playControl.uiHandler != null) {
                this.playControl.uiHandler.postDelayed(new DelayedSeekRunnable(this), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
