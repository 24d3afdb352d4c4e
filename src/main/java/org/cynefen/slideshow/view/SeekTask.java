/*
 * Runnable that seeks the flow to the position given at construction, so a seek can be posted to a
 * handler.
 */
package org.cynefen.slideshow.view;

class SeekTask implements Runnable {

    final PlayFlow flow;

    final Integer position;

    SeekTask(PlayFlow flow, Integer position) {
        this.flow = flow;
        this.position = position;
    }

    @Override
    public void run() {
        flow.seekTo(position);
    }
}
