/*
 * Defers a call to the bar's setSeekBarFraction with the two ints captured at construction; the
 * constructor takes the width value first.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class MagicFingerScaleRunnable implements Runnable {
    final MagicFingerOpBar bar;
    final int heightRatio;
    final int widthRatio;

    MagicFingerScaleRunnable(MagicFingerOpBar bar, int widthRatio, int heightRatio) {
        this.bar = bar;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    @Override
    public void run() {
        this.bar.setSeekBarFraction(this.widthRatio, this.heightRatio);
    }
}
