/*
 * Back-button handler for the slideshow editor. If dismissTopOpBar reports that it closed an open
 * op bar, the tap ends there. Otherwise a slideshow_back event is logged and an exit dialog opens;
 * its confirm action finishes the activity, and its cancel action logs back_cancel.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

import org.cynefen.slideshow.activity.ExitDialog;

class PhotoMainBackClickListener
    implements android.view.View.OnClickListener
{

    final PhotoMainActivity activity;

    PhotoMainBackClickListener(PhotoMainActivity photomainactivity)
    {
        super();
        activity = photomainactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.dismissTopOpBar())
        {
            return;
        } else
        {
            AnalyticsTracker.trackEvent("slide show", "slideshow_main_event", "slideshow_back");
            ExitDialog.showExitDialogWithCancel(activity, new SlideShowBackConfirmRunnable(this), new SlideShowBackCancelRunnable(this));
            return;
        }
    }
}
