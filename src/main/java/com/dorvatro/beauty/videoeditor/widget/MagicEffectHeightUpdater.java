/*
 * Animator update listener that writes each animated value into the size bar's layout height and
 * requests a layout. The animator must produce Integer values, as ValueAnimator.ofInt does.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.animation.ValueAnimator;

class MagicEffectHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    final MagicEffectSizeBar sizeBar;

    MagicEffectHeightUpdater(MagicEffectSizeBar sizeBar) {
        this.sizeBar = sizeBar;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        sizeBar.getLayoutParams().height = height;
        sizeBar.requestLayout();
    }
}
