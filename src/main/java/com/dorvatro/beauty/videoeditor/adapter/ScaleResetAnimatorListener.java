/*
 * Sets the clicked view's scale back to 1 at the start, end and cancel of the press pulse from
 * SinglePhotoClickListener. This keeps the view from staying shrunk if the animation is cut short.
 * A repeat needs no reset, so that callback is empty.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.animation.Animator;
import android.view.View;

class ScaleResetAnimatorListener implements Animator.AnimatorListener {
    final SinglePhotoClickListener owner;
    final View view;

    ScaleResetAnimatorListener(SinglePhotoClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
