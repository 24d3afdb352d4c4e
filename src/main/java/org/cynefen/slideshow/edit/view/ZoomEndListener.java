package org.cynefen.slideshow.edit.view;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Saves the transform as soon as the zoom ends.
 */
class ZoomEndListener implements ImageViewTouch.b_2 {
    final BaseEditView view;

    ZoomEndListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void a() {
        view.saveTransform();
    }
}
