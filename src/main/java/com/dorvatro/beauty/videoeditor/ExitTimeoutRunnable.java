/*
 * Runnable given to the exit dialog by MainActivity.onBackPressed; it runs the inherited back
 * behaviour, then logs a no-click event if noUserAction is still set.
 */
package com.dorvatro.beauty.videoeditor;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class ExitTimeoutRunnable
    implements Runnable {
    private final MainActivity activity;

    ExitTimeoutRunnable(MainActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.superOnBackPressed();
        if (activity.noUserAction) {
            AnalyticsTracker.trackEvent("home_event", "df", "home_no_click");
        }
    }
}
