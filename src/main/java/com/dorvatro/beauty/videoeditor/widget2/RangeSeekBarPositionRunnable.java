package com.dorvatro.beauty.videoeditor.widget2;

import android.support.constraint.ConstraintSet;

/**
 * Places both handles from start and end fractions once the bar has been laid out.
 */
class RangeSeekBarPositionRunnable implements Runnable {

    final RangeSeekBar rangeSeekBar;
    final float startFraction;
    final float endFraction;

    RangeSeekBarPositionRunnable(RangeSeekBar rangeSeekBar, float startFraction, float endFraction) {
        this.rangeSeekBar = rangeSeekBar;
        this.startFraction = startFraction;
        this.endFraction = endFraction;
    }

    public void run() {

        float length = rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getWidth() - rangeSeekBar.rightDrag.getWidth();
        // The right margin is computed from startFraction and the left margin from endFraction, so
        // callers must pass them in that order.
        float r = (1f - startFraction) * length;
        float l = endFraction * length;

        ConstraintSet con = new ConstraintSet();
        con.clone(rangeSeekBar.contentView);
        con.setMargin(rangeSeekBar.leftDrag.getId(), 6, (int) l);
        con.setMargin(rangeSeekBar.rightDrag.getId(), 7, (int)r);
        con.applyTo(rangeSeekBar.contentView);

    }
}
