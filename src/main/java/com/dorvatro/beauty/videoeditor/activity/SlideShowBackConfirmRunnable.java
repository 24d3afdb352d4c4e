/*
 * Confirm action of the slideshow exit dialog. It finishes the activity held by the
 * PhotoMainBackClickListener that built it, then logs back_confirm under slide show.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class SlideShowBackConfirmRunnable
    implements java.lang.Runnable
{

    final PhotoMainBackClickListener parent;

    SlideShowBackConfirmRunnable(PhotoMainBackClickListener photomainbackclicklistener)
    {
        super();
        parent = photomainbackclicklistener;
    }

    @Override
    public void run()
    {
        parent.activity.finish();
        AnalyticsTracker.trackEvent("slide show", "slideshow_main_event", "back_confirm");
    }
}
