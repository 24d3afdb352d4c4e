/*
 * Runs the activity's reverseVideoConverter, but only when reversing has not been cancelled and a
 * converter exists.
 */
package org.cynefen.slideshow.activity;

class CancelProcessingRunnable implements Runnable {
    final ShareActivity activity;

    CancelProcessingRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!this.activity.isReverseCancelled && this.activity.reverseVideoConverter != null) {
            this.activity.reverseVideoConverter.start();
        }
    }
}
