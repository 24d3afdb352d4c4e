package com.dorvatro.beauty.videoeditor.widget2;

/**
 * Defers a setSeekProgress call, with both values captured when the task is created.
 */
class StickerOpBar2Task implements Runnable {
    final StickerOpBar2 bar;
    final int first;
    final int second;

    StickerOpBar2Task(StickerOpBar2 bar, int i, int i2) {
        this.bar = bar;
        this.first = i;
        this.second = i2;
    }

    @Override
    public void run() {
        bar.setSeekProgress(this.first, this.second);
    }
}
