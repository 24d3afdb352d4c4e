/*
 * Calls the activity's startConvertService; which thread it runs on depends on where it is posted.
 */
package org.cynefen.slideshow.activity;

class RefreshShareRunnable implements Runnable {
    final ShareActivity activity;

    RefreshShareRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.startConvertService();
    }
}
