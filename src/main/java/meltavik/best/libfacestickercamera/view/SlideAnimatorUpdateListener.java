/*
 * On each animation frame, this copies the animated integer into the switch's current position,
 * derives a matching alpha and refreshes the switch.
 */
package meltavik.best.libfacestickercamera.view;

import android.animation.ValueAnimator;

class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SlideSwitchView view;

    SlideAnimatorUpdateListener(SlideSwitchView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        view.currentPosition = ((Integer) va.getAnimatedValue()).intValue();
        // Alpha scales linearly from 0 at position 0 to 255 at maxPosition; for example, position
        // 30 of 60 gives 127.
        view.alpha = (int) (view.currentPosition * 255.0F / view.maxPosition);
        view.refresh();
    }
}
