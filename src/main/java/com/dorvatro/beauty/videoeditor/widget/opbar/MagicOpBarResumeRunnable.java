/*
 * When run, hands the owner's particleTrack to its video view.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class MagicOpBarResumeRunnable implements Runnable {

    final MagicOpBar owner;

    MagicOpBarResumeRunnable(MagicOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.videoView.setParticleTrack(owner.particleTrack);
    }
}
