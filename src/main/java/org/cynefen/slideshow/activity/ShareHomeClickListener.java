/*
 * Dialog button that goes home from the share screen. While saving it defers to finishWithResult;
 * otherwise it returns share_home and isSaved as true, using code 305 after a back press and 304
 * otherwise, then logs the event and finishes.
 */
package org.cynefen.slideshow.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class ShareHomeClickListener implements View.OnClickListener {
    final ShareActivity activity;
    final AlertDialog dialog;

    ShareHomeClickListener(ShareActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    public void onClick(View view) {
        if (this.activity.isSaving) {
            this.activity.finishWithResult();
        } else {
            Intent data = new Intent();
            data.putExtra("share_home", true);
            data.putExtra("isSaved", true);
            if (this.activity.isBackPressed) {
                this.activity.setResult(305, data);
            } else {
                this.activity.setResult(304, data);
            }
            this.dialog.dismiss();
            AnalyticsTracker.trackEvent(this.activity, "ShareActivity", "ShareActivity", "sharehome");
            this.activity.finish();
        }
        this.dialog.dismiss();
    }
}
