/*
 * Forwards a click on the confirm button to the owning SpecialEffectView's listener, and drops it
 * while no listener is set.
 */
package org.cynefen.slideshow.filter.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SpecialEffectView view;

    ConfirmClickListener(SpecialEffectView _view) {
        view = _view;
    }

    @Override
    public void onClick(View v) {
        if (this.view.listener != null) {
            this.view.listener.onConfirm();
        }
    }
}
