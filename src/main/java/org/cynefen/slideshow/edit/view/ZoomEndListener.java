/*
 * Saves the base view's current transform each time the touch image view reports a change.
 */
package org.cynefen.slideshow.edit.view;

class ZoomEndListener implements ImageTouchView.OnChangedListener {
    final BaseEditView view;

    ZoomEndListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.saveTransform();
    }
}
