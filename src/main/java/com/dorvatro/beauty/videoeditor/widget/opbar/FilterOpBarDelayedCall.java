/*
 * Runnable that stores two ints and, when run, passes them in the same order to
 * FilterOpBar.setSeekBarProgress, so the call can be posted for later.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class FilterOpBarDelayedCall implements Runnable {

    final FilterOpBar bar;
    final int firstArg;
    final int secondArg;

    FilterOpBarDelayedCall(FilterOpBar bar, int firstArg, int secondArg) {
        this.bar = bar;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void run() {
        this.bar.setSeekBarProgress(this.firstArg, this.secondArg);
    }
}
