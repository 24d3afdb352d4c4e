/*
 * Click handler that pauses imageShowView. VideoMainPlayClickListener resumes it, and the tapped
 * view is ignored.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class VideoMainStopClickListener
    implements android.view.View.OnClickListener
{

    final VideoMainActivity activity;

    VideoMainStopClickListener(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.imageShowView.pause();
    }
}
