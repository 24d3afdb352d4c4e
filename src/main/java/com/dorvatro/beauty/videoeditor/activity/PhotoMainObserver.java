/*
 * Lifecycle Observer that ignores the new value and, on every change, dismisses the magic bar of
 * the activity's opBar when an opBar exists.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.arch.lifecycle.Observer;

class PhotoMainObserver
    implements Observer<Object>
{

    final PhotoMainActivity activity;

    PhotoMainObserver(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void onChanged(Object obj)
    {
        if (activity.opBar != null)
        {
            activity.opBar.dismissMagicBar();
        }
    }
}
