/*
 * Runnable that maps the video activity's "extra_function" intent extra to a default operation on
 * its op bar: filter, magic, finger or effect.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.text.TextUtils;

import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;

class VideoMainDefaultFunction implements Runnable {
    final VideoMainActivity activity;

    VideoMainDefaultFunction(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Matching is exact, and "function_music" or any unknown or missing value leaves the op
        // bar's default untouched.
        final String function = activity.getIntent().getStringExtra("extra_function");
        if (TextUtils.equals(function, "function_filter")) {
            // The branches are exclusive, so setDefaultFunction is called at most once and only
            // one operation is preselected.
            activity.opBar.setDefaultFunction(MainOpAdapter.OpEntity.FILTER);
        } else if (TextUtils.equals(function, "function_magic")) {
            activity.opBar.setDefaultFunction(MainOpAdapter.OpEntity.MAGIC);
        } else if (TextUtils.equals(function, "function_finger")) {
            activity.opBar.setDefaultFunction(MainOpAdapter.OpEntity.FINGER);
        } else if (TextUtils.equals(function, "function_music")) {
            // music has no default function
        } else if (TextUtils.equals(function, "function_effect")) {
            activity.opBar.setDefaultFunction(MainOpAdapter.OpEntity.EFFECT);
        }
    }
}
