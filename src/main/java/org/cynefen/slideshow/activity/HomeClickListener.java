/*
 * Home-button handler built on ShareActivity's ThrottledClickListener: calls handleBack, then logs
 * a home event tagged as slideshow or video editor by fromSlideshow.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class HomeClickListener extends ShareActivity.ThrottledClickListener {
    final ShareActivity activity;

    HomeClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        this.activity.handleBack();
        if (this.activity.fromSlideshow) {
            AnalyticsTracker.trackEvent("slide show", "slideshow_sharepage_event", "slideshow_sharepage_home");
        } else {
            AnalyticsTracker.trackEvent("videoeditor", "videoeditor_sharepage_event", "videoeditor_sharepage_home");
        }
    }
}
