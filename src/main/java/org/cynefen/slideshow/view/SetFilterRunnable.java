/*
 * Applies a filter to the GPU view on the handler's thread through setFilterNotRecycle. It skips
 * the call while the view is null, and holds the filter object as given.
 */
package org.cynefen.slideshow.view;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

class SetFilterRunnable implements Runnable {
    final SlideViewPlayListener owner;
    final GPUImageFilter filter;

    SetFilterRunnable(SlideViewPlayListener listener, GPUImageFilter filter) {
        this.owner = listener;
        this.filter = filter;
    }

    public void run() {
        if (this.owner.slideView.imageView != null) {
            this.owner.slideView.imageView.setFilterNotRecycle(this.filter);
        }
    }
}
