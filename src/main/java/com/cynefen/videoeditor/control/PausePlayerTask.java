/*
 * Runnable that tells the control's play-state listener, when one is set, that playback is not
 * playing by passing false.
 */
package com.cynefen.videoeditor.control;

class PausePlayerTask implements Runnable{
    final PlayControl control;

    PausePlayerTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        PlayControl.PlayStateListener listener = control.playStateListener;
        if (listener != null) {
            listener.onPlayStateChanged(false);
        }
    }
}
