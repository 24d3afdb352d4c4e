/*
 * Runnable that calls refreshPlayback on the PlayControl it was built with.
 */
package com.cynefen.videoeditor.control;

class PlaybackRefreshRunnable implements  Runnable{
    final PlayControl control;

    PlaybackRefreshRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        control.refreshPlayback();
    }
}
