/*
 * Runs on the dialog's handler when the simulated progress passes 100, switching the dialog to its
 * finished look: the icon replaces the percent label and the hint reads "Downloaded". onComplete
 * fires only if the user has not cancelled.
 */
package com.cynefen.slideshow.gif;

import android.view.View;

class DownloadFinisher implements Runnable {
    final ProgressTimerTask task;

    DownloadFinisher(ProgressTimerTask task) {
        this.task = task;
    }

    public void run() {
        if (task.dialog.downloadIcon != null) {
            task.dialog.downloadIcon.setVisibility(View.VISIBLE);
        }
        if (task.dialog.percentText != null) {
            task.dialog.percentText.setVisibility(View.GONE);
        }
        task.dialog.hintText.setText("Downloaded");
        if (task.dialog.listener != null && !task.dialog.cancelled) {
            task.dialog.listener.onComplete(task.enabled);
        }
    }
}
