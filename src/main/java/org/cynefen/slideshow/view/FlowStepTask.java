/*
 * Runnable posted by BitmapLoadCallback that resumes the owning flow's playback on the handler
 * thread.
 */
package org.cynefen.slideshow.view;

class FlowStepTask implements Runnable {

    final BitmapLoadCallback owner;

    FlowStepTask(BitmapLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flow.continuePlay();
    }
}
