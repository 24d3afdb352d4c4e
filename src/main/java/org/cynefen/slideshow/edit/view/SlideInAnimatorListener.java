/*
 * Drives the edit toolbar's slide-in. Each animated integer becomes the toolbar's left margin, and
 * the image view's alpha is set from that same value relative to screen height.
 */
package org.cynefen.slideshow.edit.view;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class SlideInAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseEditView view;

    SlideInAnimatorListener(BaseEditView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.editToolBar != null && view.imageTouchView != null) {
            int startMargin = (int) animation.getAnimatedValue();
            ((FrameLayout.LayoutParams) view.editToolBar
                    .getLayoutParams()).leftMargin = startMargin;
            view.editToolBar.requestLayout();
            // Within 5 pixels of the end the view is marked changed, so margins 5, 3 and 0 all set
            // isChanged.
            if (startMargin <= 5) {
                view.isChanged = true;
            }
            // Alpha is (screenHeight − margin) / screenHeight. Height 1920 with margin 480 gives
            // 0.75, and margin 0 gives 1.
            float alpha = (view.screenHeight - startMargin) * 1f / (view.screenHeight * 1f);
            view.imageTouchView.setAlpha(alpha);
        }
    }
}
