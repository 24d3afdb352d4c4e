/*
 * Runnable that reports true to the play-state listener, but only when a listener is set and the
 * control is running.
 */
package com.cynefen.videoeditor.control;

class StartPlayingTask implements Runnable{
    final PlayControl control;

    StartPlayingTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        if (control.playStateListener != null && control.isRunning) {
            control.playStateListener.onPlayStateChanged(true);
        }
    }
}
