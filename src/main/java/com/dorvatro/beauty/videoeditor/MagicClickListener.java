/*
 * Click listener that passes id 1 to MainActivity.onFeatureSelected, which leads to the gallery
 * permission check.
 */
package com.dorvatro.beauty.videoeditor;

import android.view.View;

class MagicClickListener
    implements View.OnClickListener {
    private final MainActivity activity;

    MagicClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.onFeatureSelected(1);
    }
}
