/*
 * Seeks the owning PlayRestartRunnable's PlayControl back to position 0. A failed seek is logged
 * and not thrown.
 */
package com.cynefen.videoeditor.control;

class DelayedSeekRunnable implements Runnable {
    final PlayRestartRunnable owner;

    DelayedSeekRunnable(PlayRestartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.playControl.seekTo(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
