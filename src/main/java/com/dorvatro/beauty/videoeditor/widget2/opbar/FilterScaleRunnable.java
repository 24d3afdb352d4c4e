/*
 * Defers a call to the bar's setSeekProgress with the two ints captured at construction; the
 * constructor takes the width value first.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class FilterScaleRunnable implements Runnable {
    final FilterOpBar2 bar;
    final int heightRatio;
    final int widthRatio;

    FilterScaleRunnable(FilterOpBar2 bar, int widthRatio, int heightRatio) {
        this.bar = bar;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    @Override
    public void run() {
        this.bar.setSeekProgress(this.widthRatio, this.heightRatio);
    }
}
