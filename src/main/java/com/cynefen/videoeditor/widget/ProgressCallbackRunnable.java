/*
 * Sends a stored playback position, together with the play control's total time, to the owner's
 * sticker operator. It skips the call when either the sticker operator or the play control is
 * null.
 */
package com.cynefen.videoeditor.widget;

class ProgressCallbackRunnable implements Runnable {
    final VideoImageShowView owner;
    final int position;

    ProgressCallbackRunnable(VideoImageShowView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        if ((owner.stickerOperator != null) && owner.playControl != null) {
            owner.stickerOperator.updateTimeline(this.position, owner.playControl.getTotalTimeMs());
        }
    }
}
