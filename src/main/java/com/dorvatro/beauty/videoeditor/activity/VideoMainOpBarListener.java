package com.dorvatro.beauty.videoeditor.activity;

import com.videoeditor.slideshow.music.beat.star.R;

/**
 * Hides the top bar while an op bar is added and shows it again once removed.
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
        // 8 is View.GONE and 0 below is View.VISIBLE.
        activity.findViewById(R.id.video_main_top_bar).setVisibility(8);
    }

    @Override
    public void onBarRemoved()
    {
        activity.findViewById(R.id.video_main_top_bar).setVisibility(0);
    }
}
