/*
 * Forwards a click to the base edit view's listener as an onConfirm callback. Does nothing when no
 * listener is set.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class OnConfirmClickListener implements View.OnClickListener {
    final BaseEditView view;

    OnConfirmClickListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onConfirm();
        }
    }
}
