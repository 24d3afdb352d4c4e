/*
 * Click handler that starts saving in PhotoMainActivity by calling its startSave method, whichever
 * view was tapped.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class PhotoMainActionClickListener
    implements android.view.View.OnClickListener
{

    final PhotoMainActivity activity;

    PhotoMainActionClickListener(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startSave();
    }
}
