/*
 * Forwards every click on its view to the camera activity's handleClick, without looking at which
 * view was clicked.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class PlusCameraClickListener implements View.OnClickListener {
    final PlusCameraActivity activity;

    PlusCameraClickListener(PlusCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleClick();
    }
}
