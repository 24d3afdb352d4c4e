/*
 * Posted runnable that moves the music bar's seek position to the captured time. The total is
 * recomputed by updateTotalDuration when it runs, so videoView and its input operator must be
 * non-null by then.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

class MusicPositionApplier implements Runnable {
    final MusicOpBar2 bar;
    final int position;

    MusicPositionApplier(MusicOpBar2 nopBar, int position) {
        this.bar = nopBar;
        this.position = position;
    }

    @Override
    public void run() {
        this.bar.setSeekPosition(position, this.bar.videoView.getInputOperator().updateTotalDuration());
    }
}
