/*
 * Settings button listener: opens SettingActivity through MainActivity, logs home_setting, and
 * clears noUserAction so a later exit skips the no-click event.
 */
package com.dorvatro.beauty.videoeditor;

import android.view.View;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;

class SettingClickListener
    implements View.OnClickListener {
    private final MainActivity activity;

    SettingClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.openSettings();
        { // report
            AnalyticsTracker.trackEvent("home_event", "df", "home_setting");
        }
        activity.noUserAction = false;
    }
}
