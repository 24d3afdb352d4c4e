/*
 * Runnable that pauses the control first and then, if a play-state listener is set, reports false
 * to it, so the report follows the pause.
 */
package com.cynefen.videoeditor.control;

class ResetAndStopTask implements Runnable{
    final PlayControl control;

    ResetAndStopTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        control.pause();
        PlayControl.PlayStateListener listener = control.playStateListener;
        if (listener != null) {
            listener.onPlayStateChanged(false);
        }
    }
}
