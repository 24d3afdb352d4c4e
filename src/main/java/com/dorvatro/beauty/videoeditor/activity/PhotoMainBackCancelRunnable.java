/*
 * Runnable that only logs a back_cancel event under the slide show category. It keeps the activity
 * reference but never uses it.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class PhotoMainBackCancelRunnable
    implements java.lang.Runnable
{

    final PhotoMainActivity activity;

    PhotoMainBackCancelRunnable(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void run()
    {
        AnalyticsTracker.trackEvent("slide show", "slideshow_main_event", "back_cancel");
    }
}
