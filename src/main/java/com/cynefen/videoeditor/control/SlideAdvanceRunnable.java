/*
 * While the PlayControl is running, switches to the next slide using the current wall-clock time
 * in milliseconds.
 */
package com.cynefen.videoeditor.control;

class SlideAdvanceRunnable implements  Runnable{
    final PlayControl control;

    SlideAdvanceRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        if (control.isRunning) {
            control.switchToNextRes(System.currentTimeMillis());
        }
    }
}
