/*
 * Stretches EffectOpBar's current cover segment to the playback fraction, redraws the cover view
 * and posts showSeekBarTask 100 ms later.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

// Runnable: updates cover bar progress
class EffectProgressUpdater implements Runnable {
    final EffectOpBar owner;

    EffectProgressUpdater(EffectOpBar owner) {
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
        this.owner.postDelayed(this.owner.showSeekBarTask, 100L);
    }
}
