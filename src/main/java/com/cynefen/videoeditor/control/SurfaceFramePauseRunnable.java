/*
 * Task that logs its first surface-frame pause marker and pauses PlayControl. It differs from
 * SurfaceFramePauseRunnable2 only in its log text.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class SurfaceFramePauseRunnable implements Runnable {
    final PlayControl playControl;

    SurfaceFramePauseRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        Log.i("PlayControl", "-------onSurfaceTextureFrameAvailable------pause------1");
        this.playControl.pause();
    }
}
