/*
 * Runnable that sets the launcher's gifIcon to the laucher_git_last image. It skips the call when
 * gifIcon is null, so running it without that view is harmless.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.videoeditor.slideshow.music.beat.star.R;

class LauncherLastGifUpdater implements java.lang.Runnable
{

    final LauncherActivity activity;

    LauncherLastGifUpdater(LauncherActivity launcherActivity)
    {
        super();
        activity = launcherActivity;
    }

    @Override
    public void run()
    {
        if (activity.gifIcon != null)
        {
            activity.gifIcon.setImageResource(R.mipmap.laucher_git_last);
        }
    }
}
