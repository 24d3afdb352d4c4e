/*
 * Forwards a click to the base edit view's listener as an onCancel callback. Does nothing when no
 * listener is set.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class OnCancelClickListener implements View.OnClickListener {
    final BaseEditView view;

    OnCancelClickListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onCancel();
        }
    }
}
