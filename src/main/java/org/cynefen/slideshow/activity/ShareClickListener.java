/*
 * Share-button handler that posts ShareActionRunnable to delayHandler only when convertParam
 * exists and no save is running.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Because of this check, ShareActionRunnable can read convertParam. While saving or
        // without params, only a direct-path output is opened.
        if (this.activity.convertParam == null || this.activity.isSaving) {
            if (this.activity.isDirectPath) {
                this.activity.openSavedVideo();
            }
        } else {
            this.activity.delayHandler.post(new ShareActionRunnable(this));
        }
    }
}
