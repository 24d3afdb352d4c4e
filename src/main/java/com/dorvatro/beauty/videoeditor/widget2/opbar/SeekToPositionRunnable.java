package com.dorvatro.beauty.videoeditor.widget2.opbar;

/**
 * Passes a play position and the total input duration to the main bar.
 */
class SeekToPositionRunnable implements Runnable {
    private final VideoMainOpBar2 bar;
    private final int position;

    SeekToPositionRunnable(VideoMainOpBar2 bar, int position) {
        this.bar = bar;
        this.position = position;
    }

    @Override
    public void run() {
        // Assumes the video view and its input operator are non-null when this runs, since both
        // are dereferenced without a check.
        bar.setProgressRatio(position,
                bar.videoShowView.getInputOperator().updateTotalDuration());
    }
}
