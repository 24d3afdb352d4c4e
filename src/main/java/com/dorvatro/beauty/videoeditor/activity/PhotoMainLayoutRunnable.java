/*
 * Runnable that passes videoView's current width to setContainerWidthAndHeight, then starts
 * playback unless the view is already playing. The width is read when the runnable runs.
 */
package com.dorvatro.beauty.videoeditor.activity;

class PhotoMainLayoutRunnable
    implements java.lang.Runnable
{

    final PhotoMainActivity activity;

    PhotoMainLayoutRunnable(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void run()
    {
        activity.videoView.setContainerWidthAndHeight(activity.videoView.getWidth());
        if (activity.videoView != null && !activity.videoView.isPlaying())
        {
            activity.videoView.start();
        }
    }
}
