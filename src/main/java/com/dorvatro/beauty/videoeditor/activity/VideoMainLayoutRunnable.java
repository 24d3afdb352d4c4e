package com.dorvatro.beauty.videoeditor.activity;

class VideoMainLayoutRunnable
    implements java.lang.Runnable
{

    final VideoMainActivity activity;

    VideoMainLayoutRunnable(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    /**
     * Sizes the view from its width, then starts playback unless already playing and puts on the
     * sticker canvas the GIF the intent carries, if any.
     */
    @Override
    public void run()
    {
        // The view is used before the null check below, so a null view throws here.
        activity.imageShowView.setContainerWidthAndHeight(activity.imageShowView.getWidth());
        if (activity.imageShowView != null && !activity.imageShowView.isPlaying())
        {
            activity.imageShowView.start();
        }
        // A GIF picked in the GIF library opened from home comes with the intent.
        activity.onGifLibraryResult(activity.getIntent());
    }
}
