/*
 * Asks the GPU video view to render again on the handler's thread and does nothing while that view
 * is null.
 */
package org.cynefen.slideshow.view;

class RenderRunnable implements Runnable {
    final SlideViewPlayListener owner;

    RenderRunnable(SlideViewPlayListener listener) {
        this.owner = listener;
    }

    public void run() {
        if (this.owner.slideView.imageView != null) {
            this.owner.slideView.imageView.requestRender();
        }
    }
}
