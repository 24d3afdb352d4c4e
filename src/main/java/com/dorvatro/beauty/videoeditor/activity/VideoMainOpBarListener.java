package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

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
        activity.findViewById(R.id.video_main_top_bar).setVisibility(View.GONE);
    }

    @Override
    public void onBarRemoved()
    {
        activity.findViewById(R.id.video_main_top_bar).setVisibility(View.VISIBLE);
    }
}
