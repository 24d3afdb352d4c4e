/*
 * Back-button handler for the share screen: opens the exit dialog, then logs a back event whose
 * category and names depend on fromSlideshow.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class BackAnalyticsClickListener implements View.OnClickListener {
    final ShareActivity activity;

    BackAnalyticsClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showExitDialog();
        if (this.activity.fromSlideshow) {
            AnalyticsTracker.trackEvent("slide show", "slideshow_sharepage_event", "slideshow_sharepage_back");
        } else {
            AnalyticsTracker.trackEvent("videoeditor", "videoeditor_sharepage_event", "videoeditor_sharepage_back");
        }
    }
}
