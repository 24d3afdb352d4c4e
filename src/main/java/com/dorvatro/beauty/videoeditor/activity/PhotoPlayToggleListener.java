/*
 * Tap handler for videoView: it pauses the view while it is playing and starts it otherwise. It
 * reaches the activity through the PhotoPlayToggleBinder that created it, and isPlaying is checked
 * again on every tap.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class PhotoPlayToggleListener
    implements android.view.View.OnClickListener
{

    final PhotoPlayToggleBinder parent;

    PhotoPlayToggleListener(PhotoPlayToggleBinder photoplaytogglebinder)
    {
        super();
        parent = photoplaytogglebinder;
    }

    @Override
    public void onClick(View view)
    {
        if (parent.activity.videoView.isPlaying())
        {
            parent.activity.videoView.pause();
            return;
        } else
        {
            parent.activity.videoView.start();
            return;
        }
    }
}
