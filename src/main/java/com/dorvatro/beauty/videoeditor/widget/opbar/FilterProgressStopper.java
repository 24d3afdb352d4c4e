/*
 * Finishes the cover segment being drawn in FilterOpBar. If playback has reached the cover's
 * start, its end is pinned to 1.0; the cover view is then redrawn and callbacks for the owner's
 * progressStopper are removed.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

// Runnable: stops and finalizes cover bar progress
class FilterProgressStopper implements Runnable {
    final FilterOpBar owner;

    FilterProgressStopper(FilterOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.currentCover != null) {
            // Playback position as a fraction of total time; for example, 3000 of 12000 ms gives
            // 0.25.
            float playRatio = (float) this.owner.videoView.getCurPlayMs() * 1.0F / (float) this.owner.videoView.getTotalTimeMs();
            if (this.owner.currentCover.start <= playRatio) {
                this.owner.currentCover.end = 1.0F;
            }
        }
        if (this.owner.coverView != null) {
            this.owner.coverView.invalidate();
        }
        this.owner.removeCallbacks(this.owner.progressStopper);
    }
}
