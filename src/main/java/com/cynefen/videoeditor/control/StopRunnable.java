/*
 * Calls stopPlay on the stored PlayControl each time it runs, with no checks.
 */
package com.cynefen.videoeditor.control;

class StopRunnable implements Runnable{
    final PlayControl control;

    StopRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        control.stopPlay();
    }
}
