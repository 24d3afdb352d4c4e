/*
 * Click handler whose tap installs a VideoPlayToggleListener on imageShowView, so later taps on
 * that view switch between play and pause. Each tap installs a new listener.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class VideoPlayToggleBinder
    implements android.view.View.OnClickListener
{

    final VideoMainActivity activity;

    VideoPlayToggleBinder(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.imageShowView.setOnClickListener(new VideoPlayToggleListener(this));
    }
}
