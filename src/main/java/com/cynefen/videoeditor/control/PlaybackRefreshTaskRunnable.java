/*
 * Does the same as PlaybackRefreshRunnable: each run calls refreshPlayback on the stored
 * PlayControl.
 */
package com.cynefen.videoeditor.control;

class PlaybackRefreshTaskRunnable implements  Runnable{
    final PlayControl control;

    PlaybackRefreshTaskRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        control.refreshPlayback();
    }
}
