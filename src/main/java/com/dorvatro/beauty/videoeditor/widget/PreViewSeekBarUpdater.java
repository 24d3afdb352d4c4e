/*
 * Once the seek bar has a width, sizes its handles from the height, places both handles from
 * rangeStart and rangeEnd, redraws and reports the range as fractions of the track. Before that it
 * posts rangeRunnable after 50 ms.
 */
package com.dorvatro.beauty.videoeditor.widget;

class PreViewSeekBarUpdater implements Runnable {
    final PreViewSeekBar seekBar;

    PreViewSeekBarUpdater(PreViewSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void run() {
        if (seekBar.getWidth() > 0) {
            // Handle width is two thirds of the height times ratio.
            seekBar.handleWidth = (int) (((float) ((seekBar.getHeight() * 2) / 3)) * seekBar.ratio);
            // Example: height 90 and ratio 1 give handleWidth 60; the integer division runs before
            // the float cast, so height 100 gives 66. Width 600 then leaves a 480 track, and 0.25
            // and 0.75 give leftPos 120 and rightPos 420, reported as 0.25 and 0.75.
            seekBar.leftPos = (int) (((float) (seekBar.getWidth() - (seekBar.handleWidth * 2))) * seekBar.rangeStart);
            seekBar.rightPos = (int) (((float) (seekBar.getWidth() - (seekBar.handleWidth * 2))) * seekBar.rangeEnd + seekBar.handleWidth);
            seekBar.invalidate();
            int range = seekBar.getWidth() - (seekBar.handleWidth* 2);
            if (seekBar.clipListener != null) {
                seekBar.clipListener.onRangeChanged(((float) seekBar.leftPos) / ((float) range), ((float) (seekBar.rightPos - seekBar.handleWidth)) / ((float) range));
                return;
            }
            return;
        }
        seekBar.postDelayed(seekBar.rangeRunnable, 50);
    }
}
