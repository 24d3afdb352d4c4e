/*
 * Sets one-frame mode before seeking to 0, so the seek runs in single-frame mode.
 */
package org.cynefen.slideshow.view;

class PlayOneFrameTask implements Runnable {

    final PlayFlow flow;

    PlayOneFrameTask(PlayFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.loadPlayMode = PlayFlow.LoadPlayMode.PLAY_ONE_FRAME;
        flow.seekTo(0);
    }
}
