/*
 * Drives the edit toolbar's slide-out, moving it by its left margin and fading the image view with
 * the same height-based ratio the slide-in uses. Once the margin reaches the threshold, the
 * toolbar is hidden, the image bitmap cleared and the image view taken out of layout.
 */
package org.cynefen.slideshow.edit.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

class SlideOutAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseEditView view;
    final int threshold;

    SlideOutAnimatorListener(BaseEditView view, int threshold) {
        this.view = view;
        this.threshold = threshold;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.editToolBar != null && view.imageTouchView != null) {
            int startMargin = (int) animation.getAnimatedValue();
            ((FrameLayout.LayoutParams) view.editToolBar
                    .getLayoutParams()).leftMargin = startMargin;
            view.editToolBar.requestLayout();
            // Larger margins fade further: height 1920 with margin 960 gives alpha 0.5.
            float alpha = (view.screenHeight - startMargin) * 1f / (view.screenHeight * 1f);
            view.imageTouchView.setAlpha(alpha);
            // The final frame resets isChanged and leaves the toolbar INVISIBLE.
            // ShowEditClickListener checks for that state before showing the image again.
            if (startMargin >= threshold) {
                view.isChanged = false;
                view.editToolBar.setVisibility(View.INVISIBLE);
                view.imageTouchView.setImageBitmap(null);
                view.imageTouchView.setVisibility(View.GONE);
            }
        }
    }
}
