/*
 * Handles a tap on the dialog's cancel area: it dismisses the dialog if it is showing and tells
 * the callback whether the download was cancelled.
 */
package com.cynefen.slideshow.gif;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final DownloadDialog dialog;

    CancelClickListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    public void onClick(View v) {
        // A tap after the bar is full counts as closing rather than cancelling, so in that case
        // cancel(false) is reported.
        if (this.dialog.progressBar != null && this.dialog.progressBar.getProgress() < this.dialog.progressBar.getMax()) {
            this.dialog.cancelled = true;
        }
        if (this.dialog.dialog != null && this.dialog.dialog.isShowing()) {
            this.dialog.dialog.dismiss();
        }
        if (this.dialog.listener != null) {
            this.dialog.listener.cancel(this.dialog.cancelled);
        }
    }
}
