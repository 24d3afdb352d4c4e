/*
 * Runnable that calls the activity's syncInputOperator only while videoView is set; when videoView
 * is null, a run does nothing.
 */
package com.dorvatro.beauty.videoeditor.activity;

class PhotoMainRefreshRunnable
    implements java.lang.Runnable
{

    final PhotoMainActivity activity;

    PhotoMainRefreshRunnable(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void run()
    {
        if (activity.videoView != null)
        {
            activity.syncInputOperator();
        }
    }
}
