/*
 * Posted task that logs a marker and then pauses PlayControl, without checking the current player
 * state.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class PausePlayRunnable implements Runnable {
    final PlayControl playControl;

    PausePlayRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        Log.i("PlayControl", "-------TransThreadRunnable------pause------6");
        this.playControl.pause();
    }
}
