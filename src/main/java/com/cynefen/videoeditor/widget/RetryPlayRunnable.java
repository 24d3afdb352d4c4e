/*
 * Makes the second attempt to play the owner's video view. Any exception, including a null video
 * view, is discarded and no further retry follows.
 */
package com.cynefen.videoeditor.widget;

class RetryPlayRunnable implements Runnable {
    final PlayStartRunnable owner;

    RetryPlayRunnable(PlayStartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.owner.videoView.play();
        } catch (Exception e) {
        }
    }
}
