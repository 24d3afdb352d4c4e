/*
 * Handles the gallery's back tap: it logs an analytics event for leaving the gallery page, then
 * finishes the SingleGalleryActivity it was built with.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class BackClickListener implements View.OnClickListener {
    final SingleGalleryActivity activity;

    BackClickListener(SingleGalleryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        AnalyticsTracker.trackEvent("videoeditor", "videoeditor_gallery", "videoeditor_gallery_page_back");
        this.activity.finish();
    }
}
