/*
 * Runnable that writes one info log line tagged PlayControl and then pauses the given control.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class PausePlayerLogTask implements Runnable {
    final PlayControl control;

    PausePlayerLogTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        Log.i("PlayControl", "-------TransThreadRunnable------pause------5");
        control.pause();
    }
}
