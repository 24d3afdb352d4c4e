/*
 * Repeating step that grows the magic cover being drawn so it follows playback, redraws the cover
 * view, then reposts the owner's hideCoverTask after 100 ms.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class MagicOpBarProgressUpdater implements Runnable {

    final MagicOpBar owner;

    MagicOpBarProgressUpdater(MagicOpBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // extend the current cover up to the playback position, then repeat
        if (owner.currentCover != null) {
            float curPlayMs = (owner.videoView.getCurPlayMs() * 1.0f) / owner.videoView.getTotalTimeMs();
            // A cover is only grown once it has started, so its end never falls below its start.
            if (owner.currentCover.start <= curPlayMs) {
                owner.currentCover.end = curPlayMs;
            }
        }
        owner.coverView.invalidate();
        owner.postDelayed(owner.hideCoverTask, 100L);
    }
}
