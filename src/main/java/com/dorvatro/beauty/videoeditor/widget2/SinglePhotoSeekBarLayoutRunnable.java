/*
 * Positions the seek bar's two handles once it has a width. While the width is still 0, it reposts
 * dragRunnable after 50 ms.
 */
package com.dorvatro.beauty.videoeditor.widget2;

class SinglePhotoSeekBarLayoutRunnable implements Runnable {

    final SinglePhotoSeekBar seekBar;

    SinglePhotoSeekBarLayoutRunnable(SinglePhotoSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void run() {
        if (seekBar.getWidth() > 0) {
            // Handle width is two thirds of the height, in int arithmetic, times aspectRatio. For
            // example, height 60 and ratio 0.75 give 40 * 0.75 = 30.
            seekBar.handleWidth = (int)(((seekBar.getHeight() * 2) / 3) * seekBar.aspectRatio);;
            seekBar.leftPosition = (int) ((seekBar.getWidth() - 2 * seekBar.handleWidth) * seekBar.startProgress);
            seekBar.rightPosition = (int)((seekBar.getWidth() - 2*seekBar.handleWidth) * seekBar.endProgress + seekBar.handleWidth);
            seekBar.invalidate();

            int w = seekBar.getWidth() - seekBar.handleWidth * 2;
            if(seekBar.clipListener != null){
                // Dividing by the track w recovers startProgress and endProgress, apart from int
                // truncation.
                seekBar.clipListener.onClipChanged((float)seekBar.leftPosition / w, (float)(seekBar.rightPosition - seekBar.handleWidth) / w);
            }

        } else {
            seekBar.postDelayed(seekBar.dragRunnable, 50);
        }
    }
}
