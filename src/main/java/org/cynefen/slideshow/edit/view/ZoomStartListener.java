package org.cynefen.slideshow.edit.view;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * On zoom start, waits 300 ms before saving the transform.
 */
class ZoomStartListener implements ImageViewTouch.c_2 {
    final BaseEditView view;

    ZoomStartListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void a() {
        view.handler.postDelayed(new DelayedRunnable(this), 300L);
    }
}
