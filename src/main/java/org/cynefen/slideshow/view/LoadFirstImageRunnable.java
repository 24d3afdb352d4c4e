/*
 * Requests a cropped load of entry 0 of the flow's image list without a callback. The list must
 * hold at least one resource.
 */
package org.cynefen.slideshow.view;


class LoadFirstImageRunnable implements Runnable {
    final PlayFlow flow;

    LoadFirstImageRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        this.flow.imageLoader.loadCropped(this.flow.context, this.flow.imageResList.get(0), null, !this.flow.isSaving);
    }
}
