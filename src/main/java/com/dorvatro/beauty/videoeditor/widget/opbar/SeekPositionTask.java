/*
 * A Runnable that sets the main bar's seek position to a stored play time, re-reading the total
 * duration from the input operator each time it runs.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

/**
 * 刷新进度条位置
 */
class SeekPositionTask implements Runnable {
    final VideoMainOpBar mainBar;
    final int position;

    SeekPositionTask(VideoMainOpBar mainBar, int position) {
        this.mainBar = mainBar;
        this.position = position;
    }

    @Override
    public void run() {
        mainBar.setSeekPosition(position, mainBar.imageShowView.getInputOperator().updateTotalDuration());
    }
}
