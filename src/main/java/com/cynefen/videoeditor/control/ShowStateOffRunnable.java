package com.cynefen.videoeditor.control;

/**
 * Reports state false, but only while control.isRunning is still true.
 */
class ShowStateOffRunnable implements  Runnable{
    final PlayControl control;

    ShowStateOffRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        if (control.playStateListener != null && control.isRunning) {
            control.playStateListener.onPlayStateChanged(false);
        }
    }
}
