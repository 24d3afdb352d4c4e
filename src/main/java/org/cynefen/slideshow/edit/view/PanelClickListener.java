/*
 * Empty click handler set on the time-edit panel, so clicks on the panel body produce no action.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final EditToggleClickListener listener;

    PanelClickListener(EditToggleClickListener toggleListener) {
        this.listener = toggleListener;
    }

    @Override
    public void onClick(View v) {
    }
}
