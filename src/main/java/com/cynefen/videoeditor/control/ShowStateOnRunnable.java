/*
 * Reports a playing state (true) to the PlayControl's listener, but only while the control's
 * isRunning flag is set.
 */
package com.cynefen.videoeditor.control;

class ShowStateOnRunnable implements  Runnable{
    final PlayControl control;

    ShowStateOnRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        if (control.playStateListener != null && control.isRunning) {
            control.playStateListener.onPlayStateChanged(true);
        }
    }
}
