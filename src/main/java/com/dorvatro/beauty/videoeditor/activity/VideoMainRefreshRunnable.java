/*
 * Runnable that calls bindInputOperator on the activity only while imageShowView is set; otherwise
 * a run does nothing.
 */
package com.dorvatro.beauty.videoeditor.activity;

class VideoMainRefreshRunnable implements java.lang.Runnable
{

    final VideoMainActivity activity;

    VideoMainRefreshRunnable(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void run()
    {
        if (activity.imageShowView != null)
        {
            activity.bindInputOperator();
        }
    }
}
