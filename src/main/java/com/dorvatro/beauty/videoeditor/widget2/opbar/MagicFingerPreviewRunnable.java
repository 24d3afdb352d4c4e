/*
 * Passes the bar's particle track to the video view, reading the field when run, not when
 * constructed.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class MagicFingerPreviewRunnable implements Runnable {
    final MagicFingerOpBar bar;

    MagicFingerPreviewRunnable(MagicFingerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        this.bar.videoView.setParticleTrack(this.bar.particleTrack);
    }
}
