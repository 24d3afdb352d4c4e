/*
 * Moves the sticker bar's open segment end to the current play fraction (for example, 5000 of
 * 20000 ms gives 0.25), redraws, then posts the bar's clearCoverTask 100 ms later.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class StickerProgressUpdater implements Runnable {

    final StickerOpBar bar;

    StickerProgressUpdater(StickerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.currentCover != null) {
            float cur = bar.videoView.getCurPlayMs() * 1.0f / bar.videoView.getTotalTimeMs();
            if (bar.currentCover.start <= cur) {
                bar.currentCover.end = cur;
            }
        }
        bar.coverView.invalidate();
        bar.postDelayed(bar.clearCoverTask, 100);
    }
}
