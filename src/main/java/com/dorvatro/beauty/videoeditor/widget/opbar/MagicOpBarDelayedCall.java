/*
 * Runnable that stores two ints and, when run, passes them in the same order to
 * MagicOpBar.setSeekPosition, so the call can be posted for later.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class MagicOpBarDelayedCall implements Runnable {

    final MagicOpBar bar;
    final int firstArg;
    final int secondArg;

    MagicOpBarDelayedCall(MagicOpBar bar, int firstArg, int secondArg) {
        this.bar = bar;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void run() {
        this.bar.setSeekPosition(this.firstArg, this.secondArg);
    }
}
