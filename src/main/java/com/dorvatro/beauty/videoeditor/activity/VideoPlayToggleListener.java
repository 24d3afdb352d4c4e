/*
 * Tap handler for imageShowView: it pauses the view while it plays and starts it otherwise. It
 * reaches the activity through the VideoPlayToggleBinder that created it, and isPlaying is checked
 * again on every tap.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class VideoPlayToggleListener
    implements android.view.View.OnClickListener
{

    final VideoPlayToggleBinder parent;

    VideoPlayToggleListener(VideoPlayToggleBinder videoplaytogglebinder)
    {
        super();
        parent = videoplaytogglebinder;
    }

    @Override
    public void onClick(View view)
    {
        if (parent.activity.imageShowView.isPlaying())
        {
            parent.activity.imageShowView.pause();
            return;
        } else
        {
            parent.activity.imageShowView.start();
            return;
        }
    }
}
