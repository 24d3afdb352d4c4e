/*
 * Click handler that resumes playback in the activity's videoView. PhotoMainStopClickListener
 * pauses it, and the tapped view is not used.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class PhotoMainPlayClickListener
    implements android.view.View.OnClickListener
{

    final PhotoMainActivity activity;

    PhotoMainPlayClickListener(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.videoView.resume();
    }
}
