/*
 * Starts a cropped load of the first entry in the flow's image list with no result callback. An
 * empty list makes get(0) throw.
 */
package org.cynefen.slideshow.view;


class LoadCurrentImageRunnable implements Runnable {
    final PlayFlow flow;

    LoadCurrentImageRunnable(PlayFlow flow) {
        this.flow = flow;
    }

    public void run() {
        this.flow.imageLoader.loadCropped(this.flow.context, this.flow.imageResList.get(0), null, !this.flow.isSaving);
    }
}
