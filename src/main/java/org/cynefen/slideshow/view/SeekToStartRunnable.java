/*
 * Seeks the flow to position 0, the same as SeekToBeginRunnable.
 */
package org.cynefen.slideshow.view;

class SeekToStartRunnable implements Runnable {
    final PlayFlow flow;

    SeekToStartRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        this.flow.seekTo(0);
    }
}
