/*
 * Runnable that only calls reset on the given ParticleRenderer, so the reset runs on whichever
 * thread or handler executes it.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

class RecorderResetTask implements Runnable {
    final ParticleRenderer recorder;

    RecorderResetTask(ParticleRenderer recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.reset();
    }
}
