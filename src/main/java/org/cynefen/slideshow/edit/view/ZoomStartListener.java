/*
 * On a double tap, posts a DelayedRunnable to the base view's handler, so the transform is saved
 * 300 ms later rather than immediately.
 */
package org.cynefen.slideshow.edit.view;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class ZoomStartListener implements ImageViewTouch.OnImageViewTouchDoubleTapListener {
    final BaseEditView view;

    ZoomStartListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onDoubleTap() {
        view.handler.postDelayed(new DelayedRunnable(this), 300L);
    }
}
