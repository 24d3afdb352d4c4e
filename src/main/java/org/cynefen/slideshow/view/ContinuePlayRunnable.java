/*
 * Resumes the flow's playback by calling startPlay(false, true) through the owning image-load
 * callback.
 */
package org.cynefen.slideshow.view;

class ContinuePlayRunnable implements Runnable {
    final PlayFlowImagesCallback owner;

    ContinuePlayRunnable(PlayFlowImagesCallback callback) {
        this.owner = callback;
    }

    public void run() {
        this.owner.flow.startPlay(false, true);
    }
}
