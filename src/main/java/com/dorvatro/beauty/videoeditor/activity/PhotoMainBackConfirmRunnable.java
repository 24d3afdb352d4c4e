package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

/**
 * Confirmed exit for slideshow: clears temp files, closes the editor and logs back_confirm.
 */
class PhotoMainBackConfirmRunnable
    implements java.lang.Runnable
{

    final PhotoMainActivity activity;

    PhotoMainBackConfirmRunnable(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void run()
    {
        activity.clearTempFiles();
        activity.finish();
        AnalyticsTracker.trackEvent("slide show", "slideshow_main_event", "back_confirm");
    }
}
