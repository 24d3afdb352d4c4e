/*
 * Logs the second surface-frame pause marker and pauses PlayControl. Apart from that log line it
 * behaves like SurfaceFramePauseRunnable.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class SurfaceFramePauseRunnable2 implements Runnable {
    final PlayControl playControl;

    SurfaceFramePauseRunnable2(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        Log.i("PlayControl", "-------onSurfaceTextureFrameAvailable------pause------2");
        this.playControl.pause();
    }
}
