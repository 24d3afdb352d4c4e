/*
 * Click listener that passes id 3 to MainActivity.onFeatureSelected, which leads to the photo
 * permission check.
 */
package com.dorvatro.beauty.videoeditor;

import android.view.View;

class FingerClickListener
    implements View.OnClickListener {
    private final MainActivity activity;

    FingerClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.onFeatureSelected(3);
    }
}
