/*
 * Runnable that sets the launcher's gifIcon to the laucnher_gif image. It does nothing when
 * gifIcon is null, so running it without that view is harmless.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.videoeditor.slideshow.music.beat.star.R;

class LauncherGifUpdater implements java.lang.Runnable
{

    final LauncherActivity activity;

    LauncherGifUpdater(LauncherActivity launcherActivity)
    {
        super();
        activity = launcherActivity;
    }

    @Override
    public void run()
    {
        if (activity.gifIcon != null)
        {
            activity.gifIcon.setImageResource(R.mipmap.laucnher_gif);
        }
    }
}
