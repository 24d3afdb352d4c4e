package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

/**
 * Confirmed exit: clears temp files, closes the editor and logs the back_confirm event.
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
        activity.finish();
        AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "back_confirm");
    }
}
