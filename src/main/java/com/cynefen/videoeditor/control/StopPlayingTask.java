/*
 * Runnable that reports false to the play-state listener only when a listener is set and the
 * control is running.
 */
package com.cynefen.videoeditor.control;

class StopPlayingTask implements Runnable{
    final PlayControl control;

    StopPlayingTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        if (control.playStateListener != null && control.isRunning) {
            control.playStateListener.onPlayStateChanged(false);
        }
    }
}
