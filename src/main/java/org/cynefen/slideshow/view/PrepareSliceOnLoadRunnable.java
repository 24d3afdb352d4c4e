/*
 * Runs prepareSlice on the flow, which it reaches through the transition load callback and its
 * LoadTransResRunnable owner.
 */
package org.cynefen.slideshow.view;

class PrepareSliceOnLoadRunnable implements Runnable {
    final TransImageLoadCallback owner;

    PrepareSliceOnLoadRunnable(TransImageLoadCallback callback) {
        this.owner = callback;
    }

    public void run() {
        this.owner.owner.owner.flow.prepareSlice();
    }
}
