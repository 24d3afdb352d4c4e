package com.dorvatro.beauty.videoeditor.widget.opbar;

/**
 * Stretches the sticker cover to the current play ratio, then reposts clearCoverTask after 100 ms.
 */
class StickerProgressUpdater implements Runnable {

    final StickerOpBar bar;

    StickerProgressUpdater(StickerOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.coverInfo != null) {
            float cur = bar.imageShowView.getCurPlayMs() * 1.0f / bar.imageShowView.getTotalTimeMs();
            if (bar.coverInfo.start <= cur) {
                bar.coverInfo.end = cur;
            }
        }
        bar.coverView.invalidate();
        bar.postDelayed(bar.clearCoverTask, 100);
    }
}
