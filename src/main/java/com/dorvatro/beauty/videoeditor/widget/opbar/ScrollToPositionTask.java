/*
 * Runnable that passes the stored position to the bar's setSeekPosition, with the total duration
 * read when it runs.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

class ScrollToPositionTask implements Runnable {

    final MusicOpBar bar;
    final int        position;

    ScrollToPositionTask(MusicOpBar musicOpBar, int position) {
        this.bar = musicOpBar;
        this.position = position;
    }

    @Override
    public void run() {
        bar.setSeekPosition(position, bar.videoView.getInputOperator().updateTotalDuration());
    }
}
