/*
 * Runnable posted after a double tap. It saves the current image transform of the view owned by
 * the zoom listener.
 */
package org.cynefen.slideshow.edit.view;

class DelayedRunnable implements Runnable {
    final ZoomStartListener zoomStartListener;

    DelayedRunnable(ZoomStartListener zoomStartListener) {
        this.zoomStartListener = zoomStartListener;
    }

    @Override
    public void run() {
        zoomStartListener.view.saveTransform();
    }
}
