/*
 * Dialog button that leaves the share screen. While saving it defers to finishWithResult;
 * otherwise it returns code 304 with isSaved = !shouldDeleteOutput, logs the event and finishes.
 */
package org.cynefen.slideshow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class ShareBackClickListener implements View.OnClickListener {
    final ShareActivity activity;
    final AlertDialog alertDialog;

    ShareBackClickListener(ShareActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    public void onClick(View view) {
        if (this.activity.isSaving) {
            this.activity.finishWithResult();
        } else {
            Intent data = new Intent();
            data.putExtra("isSaved", !this.activity.shouldDeleteOutput);
            this.activity.setResult(304, data);
            AnalyticsTracker.trackEvent(this.activity, "ShareActivity", "ShareActivity", "shareback");
            this.activity.finish();
        }
        // Runs in both branches, after the activity has been told to finish.
        this.alertDialog.dismiss();
    }
}
