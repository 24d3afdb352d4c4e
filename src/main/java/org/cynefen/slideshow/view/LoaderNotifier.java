/*
 * Runs on the flow handler after a page load returns and releases every thread blocked on the
 * shared load lock.
 */
package org.cynefen.slideshow.view;

class LoaderNotifier implements Runnable {
    final PageLoadCallback owner;

    LoaderNotifier(PageLoadCallback callback) {
        this.owner = callback;
    }

    public void run() {
        // Wake threads waiting for the image load.
        synchronized (this.owner.owner.flow.loadLock) {
            this.owner.owner.flow.loadLock.notifyAll();
        }
    }
}
