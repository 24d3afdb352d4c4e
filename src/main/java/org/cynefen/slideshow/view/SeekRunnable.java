/*
 * Seeks the flow to the stored position. A null Integer makes the unboxing throw when the runnable
 * runs.
 */
package org.cynefen.slideshow.view;

class SeekRunnable implements Runnable {
    final PlayFlow flow;
    final Integer value;

    SeekRunnable(PlayFlow flow, Integer value) {
        this.flow = flow;
        this.value = value;
    }

    public void run() {
        this.flow.seekTo(this.value.intValue());
    }
}
