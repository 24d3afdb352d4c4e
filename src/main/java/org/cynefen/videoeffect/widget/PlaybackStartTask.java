/*
 * Posted by VideoCompletionListener when the video ends, it replays the video on the handler
 * thread.
 */
package org.cynefen.videoeffect.widget;

class PlaybackStartTask implements Runnable {

    final VideoCompletionListener owner;

    PlaybackStartTask(VideoCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.videoView.replay();
    }
}
