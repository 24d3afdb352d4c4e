/*
 * Hides the size bar with GONE when its animation ends or is cancelled, so an interrupted hide
 * still leaves the bar gone.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MagicEffectHideListener extends AnimatorListenerAdapter {

    final MagicEffectSizeBar sizeBar;

    MagicEffectHideListener(MagicEffectSizeBar sizeBar) {
        this.sizeBar = sizeBar;
    }

    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // A cancelled Animator also reaches onAnimationEnd, so GONE is set a second time there.
        sizeBar.setVisibility(View.GONE);
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        sizeBar.setVisibility(View.GONE);
    }
}
