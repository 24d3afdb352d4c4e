/*
 * Keeps the pending cover's end in step with playback, measured as a fraction of total play time,
 * so the cover view draws a band that grows as the video plays.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

// Extends the pending cover to the play position and reschedules itself every 100 ms.
class FilterProgressUpdater implements Runnable {
    final FilterOpBar2 bar;

    FilterProgressUpdater(FilterOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.pendingCover != null) {
            float value = ((float) this.bar.videoView.getCurPlayMs()) * 1.0f;
            float translucentRatio = value / ((float) this.bar.videoView.getTotalTimeMs());
            // A cover only grows forward; e.g. 3000 of 12000 ms sets the end to 0.25, while a
            // position before the cover's start leaves it alone.
            if (this.bar.pendingCover.start <= translucentRatio) {
                this.bar.pendingCover.end = translucentRatio;
            }
        }
        // coverView is not null-checked here, so it must exist whenever this runs.
        this.bar.coverView.invalidate();
        this.bar.postDelayed(this.bar.refreshRunnable, 100);
    }
}
