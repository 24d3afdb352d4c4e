package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

/**
 * Confirmed exit: clears temp files first, then logs the back_confirm event.
 */
class VideoMainBackConfirmRunnable implements java.lang.Runnable
{

    final VideoMainActivity activity;

    VideoMainBackConfirmRunnable(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void run()
    {
        activity.clearTempFiles();
        AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "back_confirm");
    }
}
