/*
 * Confirm action of the video editor exit dialog. It finishes the activity, which it reaches
 * through the back listener that built it.
 */
package com.dorvatro.beauty.videoeditor.activity;

class VideoMainFinishRunnable
    implements java.lang.Runnable
{

    final VideoMainBackClickListener owner;

    VideoMainFinishRunnable(VideoMainBackClickListener videomainbackclicklistener)
    {
        super();
        owner = videomainbackclicklistener;
    }

    @Override
    public void run()
    {
        owner.activity.finish();
    }
}
