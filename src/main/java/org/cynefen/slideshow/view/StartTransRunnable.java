/*
 * Starts play with startPlay(true, true) after a mode 10 image load succeeds; the images callback
 * posts it.
 */
package org.cynefen.slideshow.view;

class StartTransRunnable implements Runnable {
    final PlayFlowImagesCallback owner;

    StartTransRunnable(PlayFlowImagesCallback callback) {
        this.owner = callback;
    }

    public void run() {
        this.owner.flow.startPlay(true, true);
    }
}
