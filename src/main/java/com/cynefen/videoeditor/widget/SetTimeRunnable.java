/*
 * Passes a time captured at construction to the owner's sticker view when run. It makes no null
 * check on stickerView.
 */
package com.cynefen.videoeditor.widget;

class SetTimeRunnable implements Runnable {
    final VideoImageShowView owner;
    final int time;

    SetTimeRunnable(VideoImageShowView owner, int time) {
        this.owner = owner;
        this.time = time;
    }

    @Override
    public void run() {
        owner.stickerView.setTime(time);
    }
}
