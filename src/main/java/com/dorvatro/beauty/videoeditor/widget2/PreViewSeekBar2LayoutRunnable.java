/*
 * Positions the seek bar's two handles once it has a width. While the width is still 0, it reposts
 * invalidateTask after 50 ms.
 */
package com.dorvatro.beauty.videoeditor.widget2;

class PreViewSeekBar2LayoutRunnable implements Runnable {

    final PreViewSeekBar2 seekBar;

    PreViewSeekBar2LayoutRunnable(PreViewSeekBar2 seekBar) {
        this.seekBar = seekBar;
    }

    public void run() {
        if (seekBar.getWidth() > 0) {
            // Handle width is two thirds of the height, in int arithmetic, times handleAspect. For
            // example, height 90 and aspect 0.5 give 60 * 0.5 = 30.
            seekBar.handleWidth = (int)(((seekBar.getHeight() * 2) / 3) * seekBar.handleAspect);;
            // touchX and touchY act as start and end fractions of the track, which is the width
            // minus two handles. rightX is shifted right by one handle width.
            seekBar.leftX = (int) ((seekBar.getWidth() - 2 * seekBar.handleWidth) * seekBar.touchX);
            seekBar.rightX = (int)((seekBar.getWidth() - 2*seekBar.handleWidth) * seekBar.touchY + seekBar.handleWidth);
            seekBar.invalidate();

            int w = seekBar.getWidth() - seekBar.handleWidth * 2;
            if(seekBar.clipListener != null){
                // These fractions invert the ones above and give back touchX and touchY, apart
                // from int truncation.
                seekBar.clipListener.onClipChanged((float)seekBar.leftX / w, (float)(seekBar.rightX - seekBar.handleWidth) / w);
            }

        } else {
            seekBar.postDelayed(seekBar.invalidateTask, 50);
        }
    }
}
