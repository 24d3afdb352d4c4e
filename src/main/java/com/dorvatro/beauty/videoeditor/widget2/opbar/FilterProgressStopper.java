/*
 * Stretches the bar's pending cover to the end of the timeline (1.0), redraws the cover view if
 * there is one, and unposts the bar's endRunnable.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class FilterProgressStopper implements Runnable {
    final FilterOpBar2 bar;

    FilterProgressStopper(FilterOpBar2 bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.pendingCover != null) {
            float value = ((float) this.bar.videoView.getCurPlayMs()) * 1.0f;
            float translucentRatio = value / ((float) this.bar.videoView.getTotalTimeMs());
            // The cover is changed only once the play position has reached its start; e.g. 3000 of
            // 12000 ms gives 0.25, so a cover starting at 0.1 is set to end at 1.0.
            if (this.bar.pendingCover.start <= translucentRatio) {
                this.bar.pendingCover.end = 1.0f;
            }
        }
        if (this.bar.coverView != null) {
            this.bar.coverView.invalidate();
        }
        this.bar.removeCallbacks(this.bar.endRunnable);
    }
}
