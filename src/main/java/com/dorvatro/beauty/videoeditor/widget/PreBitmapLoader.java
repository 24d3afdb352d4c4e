/*
 * Waits for the seek bar to report a positive bitmap count, posting its sourceRunnable after 100
 * ms while the count is 0 or less. Once positive, loads that many preview bitmaps and then
 * notifies the visibility listener.
 */
package com.dorvatro.beauty.videoeditor.widget;

class PreBitmapLoader implements Runnable {
    final PreViewSeekBar seekBar;

    PreBitmapLoader(PreViewSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void run() {
        int count = seekBar.getBitmapCount();
        if (count <= 0) {
            seekBar.postDelayed(seekBar.sourceRunnable, 100);
            return;
        }

        seekBar.setPreBitmaps(count);
        if (seekBar.visibleListener != null) {
            seekBar.visibleListener.onVisibilityChanged();
        }

    }
}
