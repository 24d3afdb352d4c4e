/*
 * Runnable that sets the sticker view's time to the index given at construction, so the update can
 * be posted to a handler.
 */
package org.cynefen.videoeffect.widget;

import com.cynefen.slideshow.sticker.GifStickerCanvasView;

class SetTimeTask implements Runnable {

    final VideoShowView2 videoView;

    final int index;

    SetTimeTask(VideoShowView2 videoView, int index) {
        this.videoView = videoView;
        this.index = index;
    }

    @Override
    public void run() {
        videoView.stickerView.setTime(index);
    }
}
