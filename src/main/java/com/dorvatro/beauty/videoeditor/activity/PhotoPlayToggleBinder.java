/*
 * Click handler whose tap installs a PhotoPlayToggleListener on videoView, so later taps on the
 * video switch between play and pause. Each tap installs a fresh listener.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class PhotoPlayToggleBinder
    implements android.view.View.OnClickListener
{

    final PhotoMainActivity activity;

    PhotoPlayToggleBinder(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.videoView.setOnClickListener(new PhotoPlayToggleListener(this));
    }
}
