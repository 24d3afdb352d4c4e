/*
 * Maps the time seek bar to a show time. The text labels update on every move, but applyShowTimes
 * runs only when the thumb is released.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import android.widget.SeekBar;

class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TimeOpBar bar;

    TimeSeekListener(TimeOpBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress above 100 is capped at 100.
        if (progress > 100) {
            progress = 100;
        }
        // E.g. with maxTime 10000 and progressStep 100, progress 50 gives 5000; the result is
        // stored on the bar for use on release.
        this.bar.progressTime = progress * this.bar.maxTime / this.bar.progressStep;
        this.bar.updateTimeTexts(this.bar.progressTime);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the last value computed in onProgressChanged, so applying it requires at least one
        // change first.
        this.bar.applyShowTimes(this.bar.progressTime);
    }
}
