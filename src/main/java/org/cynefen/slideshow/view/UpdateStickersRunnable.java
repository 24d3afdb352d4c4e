package org.cynefen.slideshow.view;

import org.cynefen.slideshow.c.Element;

/**
 * Shows or hides each sticker by whether the time falls within the element's range.
 */
class UpdateStickersRunnable implements Runnable {
    final SlideView slideView;
    final float time;

    UpdateStickersRunnable(SlideView slideView, float time) {
        this.slideView = slideView;
        this.time = time;
    }

    public void run() {
        // Reads the sticker count only when a sticker manager is present.
        int stickerNum = this.slideView.stickerManager != null ? this.slideView.stickerManager.getCount() : 0;
        if (stickerNum > 0 && this.slideView.stickerManager != null && this.slideView.stickerView != null) {
            // Show only the stickers whose time range contains the current time.
            for (int i = 0; i < stickerNum; i++) {
                Element element = this.slideView.stickerManager.getElement(i);
                // Both ends inclusive: with rotation 2.0 and scale 5.0, times 2.0 to 5.0 show the
                // sticker.
                if (this.time >= element.startFraction && this.time <= element.endFraction) {
                    this.slideView.stickerView.showSticker(element.id);
                } else {
                    this.slideView.stickerView.hideSticker(element.id);
                }
            }
            // Redrawn once after all visibility changes.
            this.slideView.stickerView.invalidate();
        }
    }
}
