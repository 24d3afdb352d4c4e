/*
 * Runs the flow's prepareSlice on the handler after a mode 1 load returns two usable bitmaps.
 */
package org.cynefen.slideshow.view;

class PrepareSliceRunnable implements Runnable {
    final PlayFlowImagesCallback owner;

    PrepareSliceRunnable(PlayFlowImagesCallback callback) {
        this.owner = callback;
    }

    public void run() {
        this.owner.flow.prepareSlice();
    }
}
