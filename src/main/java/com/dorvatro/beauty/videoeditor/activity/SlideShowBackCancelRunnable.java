/*
 * Cancel action of the slideshow exit dialog. It only logs a back_cancel event under slide show
 * and does not finish anything.
 */
package com.dorvatro.beauty.videoeditor.activity;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class SlideShowBackCancelRunnable
    implements java.lang.Runnable
{

    final PhotoMainBackClickListener parent;

    SlideShowBackCancelRunnable(PhotoMainBackClickListener photomainbackclicklistener)
    {
        super();
        parent = photomainbackclicklistener;
    }

    @Override
    public void run()
    {
        AnalyticsTracker.trackEvent("slide show", "slideshow_main_event", "back_cancel");
    }
}
