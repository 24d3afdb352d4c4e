/*
 * Runnable that, when run, re-applies the bar's video view blur size, raising a zero size to 1,
 * then sets fit state 1; it does nothing while the view is null.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class BlurFitRunnable implements Runnable {
    final ScaleOpBar bar;

    BlurFitRunnable(ScaleOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.videoView != null) {
            int blurSize = bar.videoView.getBlurSize();
            if (blurSize == 0) {
                blurSize = 1;
            }
            bar.videoView.setBlurSize(blurSize);
            bar.videoView.setFitState(1);
        }
    }
}
