/*
 * When run, opens MainActivity and finishes the LauncherActivity it holds, so pressing back does
 * not return to that launcher.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.Intent;

import com.dorvatro.beauty.videoeditor.MainActivity;

class LaunchMainRunnable implements Runnable {
    final LauncherActivity activity;

    LaunchMainRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
