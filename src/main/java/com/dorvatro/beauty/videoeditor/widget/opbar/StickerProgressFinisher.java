/*
 * Runs when sticker playback reaches the end. If playback is at or past the open segment's start,
 * it sets the segment's end to 1. It then redraws and removes pending posts of the bar's
 * finishTask.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class StickerProgressFinisher implements Runnable {

    final StickerOpBar bar;

    StickerProgressFinisher(StickerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.currentCover != null) {
            float cur = bar.videoView.getCurPlayMs() * 1.0f / bar.videoView.getTotalTimeMs();
            if (bar.currentCover.start <= cur) {
                bar.currentCover.end = 1f;
            }
        }
        if (bar.coverView != null) {
            bar.coverView.invalidate();
        }
        bar.removeCallbacks(bar.finishTask);
    }
}
