/*
 * Reads MagicOpBar2's package-visible currentCover, videoView, coverView and trackRunnable when it
 * runs, not when it is constructed.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

/**
 * End-of-playback handler for the magic bar: fills the current cover to 1.0 and stops
 * trackRunnable.
 */
class MagicProgressStopper implements Runnable {
    final MagicOpBar2 bar;

    MagicProgressStopper(MagicOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.currentCover != null) {
            float percent = this.bar.videoView.getCurPlayMs() * 1.0f / this.bar.videoView.getTotalTimeMs();
            // The fill only happens when playback is at or past the cover's start, e.g. start 0.3
            // and playback at 0.9; a cover starting later is left untouched.
            if (this.bar.currentCover.start <= percent) {
                this.bar.currentCover.end = 1.0f;
            }
        }
        // The redraw is skipped when there is no cover view, but trackRunnable is still removed.
        if (this.bar.coverView != null) {
            this.bar.coverView.invalidate();
        }
        this.bar.removeCallbacks(this.bar.trackRunnable);
    }
}
