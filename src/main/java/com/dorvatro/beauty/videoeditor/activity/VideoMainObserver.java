/*
 * Lifecycle Observer that ignores the new value and, on every change, refreshes the magic bar of
 * the activity's opBar when an opBar exists.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.arch.lifecycle.Observer;

class VideoMainObserver
    implements Observer<Object>
{

    final VideoMainActivity activity;

    VideoMainObserver(VideoMainActivity videomainactivity)
    {
        super();
        activity = videomainactivity;
    }

    @Override
    public void onChanged(Object obj)
    {
        if (activity.opBar != null)
        {
            activity.opBar.refreshMagicBar();
        }
    }
}
