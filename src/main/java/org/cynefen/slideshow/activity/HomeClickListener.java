package org.cynefen.slideshow.activity;

import android.view.View;

import org.cynefen.slideshow.utils.AnalyticsUtils;

/**
 * Home button behind a throttled click; it runs handleBack, then logs under the source category.
 */
class HomeClickListener extends ShareActivity.ThrottledClickListener {
    final ShareActivity activity;

    HomeClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        this.activity.handleBack();
        if (this.activity.fromSlideshow) {
            AnalyticsUtils.logEvent("slide show", "slideshow_sharepage_event", "slideshow_sharepage_home");
        } else {
            AnalyticsUtils.logEvent("videoeditor", "videoeditor_sharepage_event", "videoeditor_sharepage_home");
        }
    }
}
