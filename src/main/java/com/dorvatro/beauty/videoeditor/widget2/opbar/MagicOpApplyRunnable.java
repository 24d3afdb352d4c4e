/*
 * Passes the bar's particle track to the video view, reading the field when run, not when
 * constructed.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class MagicOpApplyRunnable implements Runnable {
    final MagicOpBar2 bar;

    MagicOpApplyRunnable(MagicOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        this.bar.videoView.setParticleTrack(this.bar.particleTrack);
    }
}
