/*
 * Captures a current and total time and, when run, passes them to the bar's setSeekProgress, so a
 * seek update can be posted as a Runnable.
 */
package com.dorvatro.beauty.videoeditor.widget2;

class StickerOpBar2Task implements Runnable {
    final StickerOpBar2 bar;
    final int curTime;
    final int totalTime;

    StickerOpBar2Task(StickerOpBar2 bar, int curTime, int totalTime) {
        this.bar = bar;
        this.curTime = curTime;
        this.totalTime = totalTime;
    }

    @Override
    public void run() {
        bar.setSeekProgress(this.curTime, this.totalTime);
    }
}
