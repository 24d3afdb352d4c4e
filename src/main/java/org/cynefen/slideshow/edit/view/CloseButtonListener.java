/*
 * Handles the close button inside the time-edit panel. It clears the owning view's isEditing flag
 * and detaches the panel from the base_edit_view frame, reaching the shared BaseEditView state
 * through the toggle listener that created it.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;
import android.widget.FrameLayout;

import org.bridazo.musicvideo.slideshowtemp.R;

class CloseButtonListener implements View.OnClickListener {
    final EditToggleClickListener listener;

    CloseButtonListener(EditToggleClickListener toggleListener) {
        this.listener = toggleListener;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if no panel has been built yet. The index check skips removal when the
        // panel is already detached.
        if (listener.view.timeEditView != null) {
            listener.view.isEditing = false;
            if (((FrameLayout) this.listener.view.findViewById(R.id.base_edit_view))
                    .indexOfChild(listener.view.timeEditView) >= 0) {
                ((FrameLayout) listener.view.findViewById(R.id.base_edit_view))
                        .removeView(listener.view.timeEditView);
            }
        }
    }
}
