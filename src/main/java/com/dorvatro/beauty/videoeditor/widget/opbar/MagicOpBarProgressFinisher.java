/*
 * Final step for the magic cover being drawn: it stretches the cover to the clip's end, redraws
 * the cover view and removes the owner's pending endTask.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class MagicOpBarProgressFinisher implements Runnable {

    final MagicOpBar owner;

    MagicOpBarProgressFinisher(MagicOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCover != null) {
            // Playback position as a fraction of total length, e.g. 3000 of 12000 ms gives 0.25.
            float curPlayMs = (owner.videoView.getCurPlayMs() * 1.0f) / owner.videoView.getTotalTimeMs();
            if (owner.currentCover.start <= curPlayMs) {
                owner.currentCover.end = 1.0f;
            }
        }
        if (owner.coverView != null) {
            owner.coverView.invalidate();
        }
        owner.removeCallbacks(owner.endTask);
    }
}
