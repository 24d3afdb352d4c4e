/*
 * Posted by PlaybackEndRunnable 200 ms after playback ends, it seeks the player back to the clip
 * start time and prints any exception.
 */
package org.cynefen.mediautils.widget;

class StartSeekRunnable implements Runnable {
    final PlaybackEndRunnable owner;

    StartSeekRunnable(PlaybackEndRunnable endRunnable) {
        this.owner = endRunnable;
    }

    public void run() {
        try {
            int startTime = this.owner.owner.getStartTime();
            this.owner.owner.seekToPosition(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
