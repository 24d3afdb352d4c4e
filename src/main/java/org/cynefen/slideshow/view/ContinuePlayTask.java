package org.cynefen.slideshow.view;

/**
 * Reports that loading has finished, then resumes playback only when built with playing set and
 * the flow is still playing, rewinding to zero first if resetPosition is set.
 */
class ContinuePlayTask implements Runnable {

    final PlayFlow flow;

    final boolean playing;

    final boolean resetPosition;

    ContinuePlayTask(PlayFlow flow, boolean playing, boolean resetPosition) {
        this.flow = flow;
        this.playing = playing;
        this.resetPosition = resetPosition;
    }

    @Override
    public void run() {
        if (flow.listener != null) {
            flow.listener.onLoadFinish();
        }
        if (playing && flow.isPlaying) {
            if (resetPosition) {
                flow.currentTime = 0;
            }
            // The mode is set before startPlay so the restarted playback runs in continuous mode.
            flow.loadPlayMode = PlayFlow.LoadPlayMode.PLAY_CONTINUOUSLY;
            flow.startPlay(false);
        }
    }
}
