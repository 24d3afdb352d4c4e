/*
 * Click handler that resumes playback in imageShowView. VideoMainStopClickListener pauses it, and
 * the tapped view is ignored.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class VideoMainPlayClickListener
    implements android.view.View.OnClickListener
{

    final VideoMainActivity activity;

    VideoMainPlayClickListener(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.imageShowView.resume();
    }
}
