/*
 * Maps seek bar movement onto EditActivity's filter offset and redraws the GPU view.
 */
package org.cynefen.slideshow.activity;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EditActivity activity;

    SeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 100, so 50 gives an offset of 0.5 and 100 gives 1.0, and the
        // render request below makes the change visible.
        activity.filter.setOffset(((float) progress) / 100.0f);
        activity.gpuImageView.requestRender();
    }
}
