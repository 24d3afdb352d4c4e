/*
 * Switches the flow to continuous play mode before seeking to 0, so the seek is handled in that
 * mode.
 */
package org.cynefen.slideshow.view;

class ContinuousStartTask implements Runnable {

    final PlayFlow flow;

    ContinuousStartTask(PlayFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.loadPlayMode = PlayFlow.LoadPlayMode.PLAY_CONTINUOUSLY;
        flow.seekTo(0);
    }
}
