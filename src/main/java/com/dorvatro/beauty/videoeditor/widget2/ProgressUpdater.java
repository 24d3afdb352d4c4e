/*
 * One tick of the cover refresh loop. It stretches the open cover's end to the current play
 * fraction, redraws, and schedules refreshRunnable again 100 ms later; ProgressStopper removes
 * that callback to end the loop.
 */
package com.dorvatro.beauty.videoeditor.widget2;

class ProgressUpdater implements Runnable {
    final StickerOpBar2 bar;

    ProgressUpdater(StickerOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.coverInfo != null) {
            float percent = this.bar.videoView.getCurPlayMs() * 1.0f / this.bar.videoView.getTotalTimeMs();
            // The end only moves while playback is at or past the start, so the span never
            // inverts.
            if (this.bar.coverInfo.start <= percent) {
                this.bar.coverInfo.end = percent;
            }
        }
        this.bar.colorCover.invalidate();
        this.bar.postDelayed(this.bar.refreshRunnable, 100L);
    }
}
