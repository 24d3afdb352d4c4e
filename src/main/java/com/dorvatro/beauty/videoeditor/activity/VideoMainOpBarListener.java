package com.dorvatro.beauty.videoeditor.activity;

import com.videoeditor.slideshow.music.beat.star.R;

/**
 * Shows the top bar while an op bar is added and hides it once removed.
 */
class VideoMainOpBarListener
    implements com.dorvatro.beauty.videoeditor.widget2.opbar.VideoMainOpBar2.TopBarListener
{

    final VideoMainActivity activity;

    VideoMainOpBarListener(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void onBarAdded()
    {
        // 0 is View.VISIBLE and 8 below is View.GONE.
        activity.findViewById(R.id.video_main_top_bar).setVisibility(0);
    }

    @Override
    public void onBarRemoved()
    {
        activity.findViewById(R.id.video_main_top_bar).setVisibility(8);
    }
}
