/*
 * Reports any click to the owner TimeSeekBar3's listener as onCancel, and does nothing when no
 * listener is set.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

/** Click listener for TimeSeekBar3. */
class SeekBarActionClickListener implements View.OnClickListener {
    final TimeSeekBar3 owner;

    SeekBarActionClickListener(TimeSeekBar3 owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
