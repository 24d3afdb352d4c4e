/*
 * Stretches the bar's current cover to the end of the timeline (1.0), redraws the cover view if
 * there is one, and unposts the bar's endTask.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class MagicFingerProgressStopper implements Runnable {
    final MagicFingerOpBar bar;

    MagicFingerProgressStopper(MagicFingerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (this.bar.currentCover != null) {
            float value = ((float) this.bar.videoView.getCurPlayMs()) * 1.0f;
            float translucentRatio = value / ((float) this.bar.videoView.getTotalTimeMs());
            // The cover is changed only once the play position has reached its start; e.g. 3000 of
            // 12000 ms gives 0.25, so a cover starting at 0.1 is set to end at 1.0.
            if (this.bar.currentCover.start <= translucentRatio) {
                this.bar.currentCover.end = 1.0f;
            }
        }
        if (this.bar.coverView != null) {
            this.bar.coverView.invalidate();
        }
        this.bar.removeCallbacks(this.bar.endTask);
    }
}
