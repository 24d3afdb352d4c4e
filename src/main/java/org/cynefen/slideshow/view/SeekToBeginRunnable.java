/*
 * Seeks the flow back to position 0 when the handler runs it.
 */
package org.cynefen.slideshow.view;

class SeekToBeginRunnable implements Runnable {
    final PlayFlow flow;

    SeekToBeginRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        this.flow.seekTo(0);
    }
}
