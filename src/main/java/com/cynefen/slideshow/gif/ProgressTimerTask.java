/*
 * Runs on the Timer thread every 20 ms, reading the bar's value and posting a one-step increase to
 * the dialog's handler. When the next value would pass 100, it stops itself and posts a
 * DownloadFinisher instead; e.g. a reading of 100 gives 101 and ends the run.
 */
package com.cynefen.slideshow.gif;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final boolean enabled;

    final DownloadDialog dialog;

    ProgressTimerTask(DownloadDialog downloadDialog, boolean enabled) {
        this.dialog = downloadDialog;
        this.enabled = enabled;
    }

    public void run() {
        if (this.dialog.cancelled) {
            cancel();
        }
        int progress = this.dialog.progressBar.getProgress() + 1;
        if (progress > 100 || progress <= 0) {
            cancel();
            this.dialog.handler.post(new DownloadFinisher(this));
            return;
        }
        this.dialog.handler.post(new ProgressUpdater(this, progress));
    }
}
