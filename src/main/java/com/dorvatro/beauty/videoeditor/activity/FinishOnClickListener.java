/*
 * Closes the single-photo screen: any click on the attached view finishes the activity it holds.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final SinglePhotoActivity activity;

    FinishOnClickListener(SinglePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
