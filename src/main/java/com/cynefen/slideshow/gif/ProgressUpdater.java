/*
 * Applies one timer step on the dialog's handler thread, setting the bar and the label to the same
 * value, e.g. 57 and "57%".
 */
package com.cynefen.slideshow.gif;

class ProgressUpdater implements Runnable {
    final ProgressTimerTask task;

    final int progress;

    ProgressUpdater(ProgressTimerTask task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    public void run() {
        task.dialog.progressBar.setProgress(progress);
        task.dialog.percentText.setText(progress + "%");
    }
}
