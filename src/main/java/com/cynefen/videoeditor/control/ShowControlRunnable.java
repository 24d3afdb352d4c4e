/*
 * Tells the play-state listener that playback is active, but only if PlayControl is still running
 * when the task executes.
 */
package com.cynefen.videoeditor.control;

class ShowControlRunnable implements Runnable {
    final PlayControl playControl;

    ShowControlRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        if (this.playControl.playStateListener != null && this.playControl.isRunning) {
            this.playControl.playStateListener.onPlayStateChanged(true);
        }
    }
}
