/*
 * Reports a stopped state (false) to the PlayControl's listener if one is set, whether or not
 * playback is running.
 */
package com.cynefen.videoeditor.control;

class ListenerClearRunnable implements Runnable{
    final PlayControl control;

    ListenerClearRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        if (control.playStateListener != null) {
            control.playStateListener.onPlayStateChanged(false);
        }
    }
}
