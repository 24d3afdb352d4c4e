/*
 * Sets the range selector's initial limits once it has been laid out. maxGap and minGap come from
 * the track length, and the right handle's END margin is set to r.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.support.constraint.ConstraintSet;

class RangeSeekBarInitRunnable implements Runnable {

    final RangeSeekBar rangeSeekBar;

    RangeSeekBarInitRunnable(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public void run() {

        // With progress fixed at 0, r is 0, so maxGap is the whole track and minGap
        // is 0.
        float progress = 0;
        float length = rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getWidth() - rangeSeekBar.rightDrag.getWidth();
        float r = progress * length;
        length = length - r;
        rangeSeekBar.maxGap = length;
        rangeSeekBar.minGap = r;

        ConstraintSet con = new ConstraintSet();
        con.clone(rangeSeekBar.contentView);
        // With r at 0, this pins the right handle to the end of the view.
        con.setMargin(rangeSeekBar.rightDrag.getId(), ConstraintSet.END, (int) r);
        con.applyTo(rangeSeekBar.contentView);

    }
}
