/*
 * Defers a call to the bar's setSeekBarFraction with the two ints captured at construction; the
 * constructor takes the width value first.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class EffectScaleRunnable implements Runnable {
    final EffectOpBar2 bar;
    final int heightRatio;
    final int widthRatio;

    EffectScaleRunnable(EffectOpBar2 bar, int widthRatio, int heightRatio) {
        this.bar = bar;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    @Override
    public void run() {
        this.bar.setSeekBarFraction(this.widthRatio, this.heightRatio);
    }
}
