/*
 * Runs after a media scan, through ScanCompletedRefreshListener, and reads procMode from the
 * activity's convertParam when convertParam is set.
 */
package org.cynefen.slideshow.activity;

class ProcModeCheckRunnable implements Runnable {
    final ScanCompletedRefreshListener listener;

    ProcModeCheckRunnable(ScanCompletedRefreshListener scanCompletedRefreshListener) {
        this.listener = scanCompletedRefreshListener;
    }

    public void run() {
        if (this.listener.activity.convertParam != null) {
            int procMode = this.listener.activity.convertParam.procMode;
        }
    }
}
