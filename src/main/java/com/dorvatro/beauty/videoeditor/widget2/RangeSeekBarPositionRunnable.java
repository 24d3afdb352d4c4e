/*
 * Places both handles from start and end fractions of the track by setting the left handle's START
 * margin and the right handle's END margin.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.support.constraint.ConstraintSet;

class RangeSeekBarPositionRunnable implements Runnable {

    final RangeSeekBar rangeSeekBar;
    final float endFraction;
    final float startFraction;

    /**
     * The constructor takes the end fraction before the start fraction.
     */
    RangeSeekBarPositionRunnable(RangeSeekBar rangeSeekBar, float endFraction, float startFraction) {
        this.rangeSeekBar = rangeSeekBar;
        this.endFraction = endFraction;
        this.startFraction = startFraction;
    }

    public void run() {

        float length = rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getWidth() - rangeSeekBar.rightDrag.getWidth();
        // For example, with a track of 260, startFraction 0.1 and endFraction 0.9 give l = 26 and
        // r = 26. This is the inverse of the fractions RangeSeekBarDragCallback reports.
        float r = (1f - endFraction) * length;
        float l = startFraction * length;

        ConstraintSet con = new ConstraintSet();
        con.clone(rangeSeekBar.contentView);
        con.setMargin(rangeSeekBar.leftDrag.getId(), ConstraintSet.START, (int) l);
        con.setMargin(rangeSeekBar.rightDrag.getId(), ConstraintSet.END, (int)r);
        con.applyTo(rangeSeekBar.contentView);

    }
}
