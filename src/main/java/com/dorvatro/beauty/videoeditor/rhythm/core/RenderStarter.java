/*
 * Waits for rendering to become possible, then drives frames.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import java.util.Timer;

class RenderStarter implements Runnable {
    final ParticleRenderer recorder;

    RenderStarter(ParticleRenderer recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // All of these must hold: the surface view exists and reports stopped, the audio player
        // exists and is prepared, and the recorder is ready. Then it starts a Timer at a 40 ms
        // period, about 25 frames a second. Otherwise it posts recorder.drawTask again after 40
        // ms.
        if (recorder.surfaceView != null && recorder.surfaceView.isStopped() && recorder.audioPlayer != null && recorder.audioPlayer.isPrepared() && recorder.isReady()) {
            recorder.timer = new Timer();
            recorder.timer.schedule(new RenderTimerTask(this), 0, 40);
        } else {
            recorder.handler.postDelayed(recorder.drawTask, 40);
        }
    }
}
