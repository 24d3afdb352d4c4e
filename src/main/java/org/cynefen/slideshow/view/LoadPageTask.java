/*
 * Loads one named file through the flow's image loader and passes cycle on unchanged. The result
 * goes to PageLoadCallback, which wakes threads waiting on the flow's load lock.
 */
package org.cynefen.slideshow.view;

class LoadPageTask implements Runnable {
    final boolean cycle;
    final String fileName;
    final PlayFlow flow;

    LoadPageTask(PlayFlow flow, String fileName, boolean cycle) {
        this.flow = flow;
        this.fileName = fileName;
        this.cycle = cycle;
    }

    public void run() {
        this.flow.imageLoader.loadImage(this.flow.context, this.fileName, this.cycle, new PageLoadCallback(this), !this.flow.isSaving);
    }
}
