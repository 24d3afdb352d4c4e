/*
 * Waits until the seek bar reports a positive bitmap count by reposting its initTask 100 ms later.
 * It then sets that many preview bitmaps and notifies visibleListener if one is set.
 */
package com.dorvatro.beauty.videoeditor.widget2;

class PreViewSeekBar2BitmapRunnable implements Runnable {

    final PreViewSeekBar2 seekBar;

    PreViewSeekBar2BitmapRunnable(PreViewSeekBar2 seekBar) {
        this.seekBar = seekBar;
    }

    public void run() {
        int bitmapCount = seekBar.getBitmapCount();
        if(bitmapCount <= 0){
            seekBar.postDelayed(seekBar.initTask, 100);
            return;
        }

        seekBar.setPreBitmaps(bitmapCount);
        if(seekBar.visibleListener != null) {
            seekBar.visibleListener.onVisible();
        }
    }
}
