/*
 * Wraps ShareActivity.refreshGif in a Runnable so the refresh can be posted to a handler or run
 * later.
 */
package org.cynefen.slideshow.activity;

class RefreshRunnable implements Runnable {
    final ShareActivity activity;

    RefreshRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshGif();
    }
}
