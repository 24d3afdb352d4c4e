package com.dorvatro.beauty.videoeditor.widget2;

/**
 * On playback end, extends the active cover to the full length and stops tracking.
 */
class ProgressStopper implements Runnable {
    final StickerOpBar2 bar;

    ProgressStopper(StickerOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.currentCover != null) {
            float percent = this.bar.videoView.getCurPlayMs() * 1.0f / this.bar.videoView.getTotalTimeMs();
            if (this.bar.currentCover.start <= percent) {
                this.bar.currentCover.end = 1.0f;
            }
        }
        if (this.bar.coverView != null) {
            this.bar.coverView.invalidate();
        }
        // Removes coverTracker, not coverUpdater; the bar's own fields decide which loop ends.
        this.bar.removeCallbacks(this.bar.coverTracker);
    }
}
