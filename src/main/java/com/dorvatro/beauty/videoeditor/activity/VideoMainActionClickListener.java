/*
 * Click handler that calls startExport on VideoMainActivity, whichever view was tapped. It holds
 * no state besides the activity.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class VideoMainActionClickListener
    implements android.view.View.OnClickListener
{

    final VideoMainActivity activity;

    VideoMainActionClickListener(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startExport();
    }
}
