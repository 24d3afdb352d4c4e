/*
 * Calls play on the owner's video view and does nothing when that view is null.
 */
package com.cynefen.videoeditor.widget;

class PlayStartRunnable implements Runnable {
    final VideoImageShowView owner;

    PlayStartRunnable(VideoImageShowView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.videoView != null) {
            try {
                owner.videoView.play();
            } catch (Exception e) {
                // Schedules a single retry 500 ms later. That retry discards its own failure, so
                // there are at most two attempts.
                owner.delayHandler.postDelayed(new RetryPlayRunnable(this), 500);
            }
        }
    }
}
