/*
 * Runnable that only logs a back_cancel event under the videoeditor category. The activity
 * reference is stored but never used.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class VideoMainBackCancelRunnable implements java.lang.Runnable
{

    final VideoMainActivity activity;

    VideoMainBackCancelRunnable(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void run()
    {
        AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "back_cancel");
    }
}
