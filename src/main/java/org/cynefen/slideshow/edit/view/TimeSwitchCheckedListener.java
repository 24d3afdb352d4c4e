/*
 * Keeps TimeEditView's switchOn flag in step with the switch. When the switch is turned on, it
 * immediately reports the seek bar's current time as enabled.
 */
package org.cynefen.slideshow.edit.view;

import android.widget.CompoundButton;

/**
 * Time switch checked-change listener.
 */
class TimeSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TimeEditView owner;

    TimeSwitchCheckedListener(TimeEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.switchOn = true;
            if (owner.seekBar != null) {
                // If the seek bar is null, switchOn is still set to true but no callback is sent.
                float seconds = owner.seekBar.getCurSelectTime();
                if (owner.listener != null) {
                    owner.listener.onTimeChanged(true, seconds);
                }
            }
        } else {
            // Turning the switch off sends no callback; the state reaches the host only with the
            // next drag.
            owner.switchOn = false;
        }
    }
}
