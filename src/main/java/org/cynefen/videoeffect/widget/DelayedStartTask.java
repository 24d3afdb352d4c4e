/*
 * Posted 200 ms after playback starts, it seeks the video view back to 0; any exception is printed
 * and swallowed.
 */
package org.cynefen.videoeffect.widget;

class DelayedStartTask implements Runnable {

    final StartPlaybackTask task;

    DelayedStartTask(StartPlaybackTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.videoView.seekTo(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
