/*
 * Click handler that pauses the activity's videoView. PhotoMainPlayClickListener resumes it, and
 * the tapped view is not used.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class PhotoMainStopClickListener
    implements android.view.View.OnClickListener
{

    final PhotoMainActivity activity;

    PhotoMainStopClickListener(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.videoView.pause();
    }
}
