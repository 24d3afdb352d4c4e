/*
 * Runnable that sets fit state 6 on the bar's video view when run, and does nothing if the bar has
 * no video view.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class FitStateRunnable implements Runnable {
    final ScaleOpBar bar;

    FitStateRunnable(ScaleOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.videoView != null) {
            bar.videoView.setFitState(6);
        }
    }
}
