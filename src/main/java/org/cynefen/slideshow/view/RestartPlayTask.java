/*
 * Restarts playback through startPlay, first rewinding currentTime to 0 when resetPosition is set.
 * Unlike ContinuePlayTask, it does not check whether the flow is playing.
 */
package org.cynefen.slideshow.view;

class RestartPlayTask implements Runnable {

    final PlayFlow flow;

    final boolean resetPosition;

    RestartPlayTask(PlayFlow flow, boolean resetPosition) {
        this.flow = flow;
        this.resetPosition = resetPosition;
    }

    @Override
    public void run() {
        if (resetPosition) {
            flow.currentTime = 0;
        }
        flow.startPlay(false);
    }
}
