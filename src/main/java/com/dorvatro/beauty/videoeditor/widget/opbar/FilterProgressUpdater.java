/*
 * Stretches FilterOpBar's current cover segment to the playback fraction, redraws the cover view
 * and posts the owner's progressUpdater 100 ms later.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

// Runnable: updates cover bar progress during playback
class FilterProgressUpdater implements Runnable {
    final FilterOpBar owner;

    FilterProgressUpdater(FilterOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.currentCover != null) {
            float progressRatio = (float) this.owner.videoView.getCurPlayMs() * 1.0F / (float) this.owner.videoView.getTotalTimeMs();
            // A position earlier than the cover's start leaves the end unchanged, so end never
            // falls below start here.
            if (this.owner.currentCover.start <= progressRatio) {
                this.owner.currentCover.end = progressRatio;
            }
        }
        this.owner.coverView.invalidate();
        this.owner.postDelayed(this.owner.progressUpdater, 100L);
    }
}
