/*
 * Reacts only to the end of a record animation on the camera activity: it hides the multi-record
 * bar and marks the animation finished, while start and repeat do nothing.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.view.View;
import android.view.animation.Animation;

import com.videoeditor.slideshow.music.beat.star.R;

class PlusCameraRecordAnimationListener implements Animation.AnimationListener {
    final PlusCameraActivity activity;

    PlusCameraRecordAnimationListener(PlusCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View aspectBar = activity.findViewById(R.id.ll_multi_record);
        // The bar may be absent from the current layout, so a null lookup just skips the hide.
        if (aspectBar != null) {
            aspectBar.setVisibility(View.INVISIBLE);
        }
        activity.setAnimationFinished(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
