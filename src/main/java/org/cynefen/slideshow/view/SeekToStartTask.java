/*
 * Runnable that seeks the flow back to position 0 without changing its play mode.
 */
package org.cynefen.slideshow.view;

class SeekToStartTask implements Runnable {

    final PlayFlow flow;

    SeekToStartTask(PlayFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.seekTo(0);
    }
}
