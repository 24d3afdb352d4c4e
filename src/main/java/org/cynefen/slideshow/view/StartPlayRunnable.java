/*
 * Starts playback with startPlay(true, true) when the handler runs it.
 */
package org.cynefen.slideshow.view;

class StartPlayRunnable implements Runnable {
    final PlayFlow flow;

    StartPlayRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        this.flow.startPlay(true, true);
    }
}
