/*
 * Back-button handler for the video editor. If removeTopOpBar reports that it removed an op bar,
 * the tap ends there. Otherwise an exit dialog opens whose confirm action finishes the activity.
 * No analytics event is logged here.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

import org.cynefen.slideshow.activity.ExitDialog;

class VideoMainBackClickListener
    implements android.view.View.OnClickListener
{

    final VideoMainActivity activity;

    VideoMainBackClickListener(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.removeTopOpBar())
        {
            return;
        } else
        {
            ExitDialog.showExitDialog(activity, new VideoMainFinishRunnable(this));
            return;
        }
    }
}
