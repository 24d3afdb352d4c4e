/*
 * Closes the open colour cover when playback stops. If playback has reached the cover's start, the
 * cover runs to the end; the bar then redraws and cancels the periodic refreshRunnable.
 */
package com.dorvatro.beauty.videoeditor.widget2;

class ProgressStopper implements Runnable {
    final StickerOpBar2 bar;

    ProgressStopper(StickerOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.coverInfo != null) {
            float percent = this.bar.videoView.getCurPlayMs() * 1.0f / this.bar.videoView.getTotalTimeMs();
            // A cover that starts after the current play point is left as it is; e.g. start 0.3
            // with playback at 0.9 gives end 1.0.
            if (this.bar.coverInfo.start <= percent) {
                this.bar.coverInfo.end = 1.0f;
            }
        }
        if (this.bar.colorCover != null) {
            this.bar.colorCover.invalidate();
        }
        this.bar.removeCallbacks(this.bar.refreshRunnable);
    }
}
