/*
 * Starts EditActivity's animation. It sets the shared animating flag, resets progress to 2.0 and
 * elapsed time to 0, schedules the first AnimationStepRunnable after 50 ms, and requests an
 * immediate render.
 */
package org.cynefen.slideshow.activity;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final EditActivity activity;

    PlayClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.animating = true;
        this.activity.progressValue = 2.0f;
        this.activity.elapsedTime = 0;
        this.activity.handler.postDelayed(activity.new AnimationStepRunnable(), 50);
        this.activity.gpuImageView.requestRender();
    }
}
