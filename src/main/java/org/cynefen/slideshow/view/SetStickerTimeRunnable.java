/*
 * Passes a time to the sticker canvas on the handler. The cast holds for the GifStickerCanvasView
 * that SlideView.initView installs.
 */
package org.cynefen.slideshow.view;

import com.cynefen.slideshow.sticker.GifStickerCanvasView;

class SetStickerTimeRunnable implements Runnable {
    final SlideView slideView;
    final int time;

    SetStickerTimeRunnable(SlideView slideView, int time) {
        this.slideView = slideView;
        this.time = time;
    }

    public void run() {
        ((GifStickerCanvasView) this.slideView.stickerView).setTime(this.time);
    }
}
