/*
 * When a slide animation ends, this sets the switch's final state. Opening marks it open, calls
 * open() if a switchListener is set and rests the knob at maxPosition; closing does the reverse
 * with close() and minPosition.
 */
package meltavik.best.libfacestickercamera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideAnimationEndListener extends AnimatorListenerAdapter {

    final SlideSwitchView view;
    final boolean opening;

    SlideAnimationEndListener(SlideSwitchView view, boolean opening) {
        this.view = view;
        this.opening = opening;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (opening == true) {
            view.isOpen = true;
            if (view.switchListener != null) view.switchListener.open();
            view.restPosition = view.maxPosition;
        } else {
            view.isOpen = false;
            if (view.switchListener != null) view.switchListener.close();
            view.restPosition = view.minPosition;
        }
    }
}
