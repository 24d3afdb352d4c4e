/*
 * Defers a call to the bar's setSeekPosition with the two ints captured at construction; the
 * constructor takes the width value first.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class MagicOpScaleRunnable implements Runnable {
    final MagicOpBar2 bar;
    final int heightRatio;
    final int widthRatio;

    MagicOpScaleRunnable(MagicOpBar2 bar, int widthRatio, int heightRatio) {
        this.bar = bar;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    @Override
    public void run() {
        this.bar.setSeekPosition(this.widthRatio, this.heightRatio);
    }
}
