/*
 * Runnable that reads the launching intent's "extra_function" extra and preselects the matching
 * filter or magic operation on the photo activity's op bar.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.text.TextUtils;

import com.dorvatro.beauty.videoeditor.adapter.MainOpAdapter;

class PhotoDefaultFunction implements Runnable {
    final PhotoMainActivity activity;

    PhotoDefaultFunction(PhotoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing extra yields null, which TextUtils.equals matches against neither key, so no
        // operation is preselected.
        final String function = activity.getIntent().getStringExtra("extra_function");
        if (TextUtils.equals(function, "function_filter")) {
            activity.opBar.setDefaultFunction(MainOpAdapter.OpEntity.FILTER);
        } else if (TextUtils.equals(function, "function_magic")) {
            activity.opBar.setDefaultFunction(MainOpAdapter.OpEntity.MAGIC);
        }
    }
}
