/*
 * Animation listener that, at the end of a fade to zero, tears down the filter toolbar: it
 * releases the filter bar, empties the toolbar layout, shows the bottom bar again, clears the
 * grabbing flag and hides the toolbar container.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

    final TemplateStickerRecordActivity activity;
    final float startAlpha;
    final float endAlpha;

    FadeOutListener(TemplateStickerRecordActivity holder, float startAlpha, float endAlpha) {
        this.activity = holder;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public void onAnimationEnd(Animation anim) {

        // A fade-in or a partial fade leaves the UI untouched; the end alpha must equal 0 exactly
        // and the start must be above 0.
        if (startAlpha > 0 && endAlpha == 0) {
            if (activity.filterBar != null) {
                activity.filterBar.release();
                activity.filterBar = null;
            }
            if (activity.toolbarLayout != null) {
                activity.toolbarLayout.removeAllViews();
            }
            activity.setBottomBarVisible(true);
            activity.isGrabbing = false;
            activity.toolbarContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
