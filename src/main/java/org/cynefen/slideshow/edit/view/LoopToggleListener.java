/*
 * Restores the base view's saved transform whenever the loop toggle's checked state changes. The
 * new checked value itself is not read.
 */
package org.cynefen.slideshow.edit.view;

import android.widget.CompoundButton;

class LoopToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BaseEditView view;

    LoopToggleListener(BaseEditView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.restoreTransform();
    }
}
