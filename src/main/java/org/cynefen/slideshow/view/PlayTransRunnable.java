/*
 * Loads the stored position in PLAY_TRANS mode when the handler runs it. The position is fixed at
 * construction.
 */
package org.cynefen.slideshow.view;

class PlayTransRunnable implements Runnable {
    final PlayFlow flow;
    final int position;

    PlayTransRunnable(PlayFlow flow, int position) {
        this.flow = flow;
        this.position = position;
    }

    public void run() {
        this.flow.load(this.position, PlayFlow.LoadPlayMode.PLAY_TRANS);
    }
}
