/*
 * Stores a start and end millisecond pair when built, so that EffectOpBar.setSeekPosition can be
 * run later as a Runnable.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

// Runnable: passes the stored values to setSeekPosition when run
class DelayedSeekRunnable implements Runnable {
    final EffectOpBar owner;
    final int startMs;
    final int endMs;

    DelayedSeekRunnable(EffectOpBar owner, int startMs, int endMs) {
        this.owner = owner;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public void run() {
        this.owner.setSeekPosition(startMs, endMs);
    }
}
