package org.cynefen.slideshow.view;

import org.cynefen.slideshow.utils.VideoImageRes;

/**
 * Uses the first resource, not the current one, and throws if resList is empty.
 */
class LoadCurrentImageRunnable implements Runnable {
    final PlayFlow flow;

    LoadCurrentImageRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        this.flow.imageLoader.loadCropped(this.flow.context, (VideoImageRes) this.flow.imageResList.get(0), null, !this.flow.isSaving);
    }
}
