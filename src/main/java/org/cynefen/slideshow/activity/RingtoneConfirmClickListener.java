/*
 * Confirms the ringtone dialog: turns the checked radio button into a type number, passes it with
 * the activity to requestWriteSettings, then closes the dialog.
 */
package org.cynefen.slideshow.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import org.bridazo.musicvideo.slideshowtemp.R;

class RingtoneConfirmClickListener implements View.OnClickListener {
    final ShareActivity activity;
    final RadioGroup radioGroup;
    final Dialog ringtoneDialog;

    RingtoneConfirmClickListener(ShareActivity activity, RadioGroup radioGroup, Dialog dialog) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.ringtoneDialog = dialog;
    }

    public void onClick(View view) {
        int selectedType;
        int checkedId = this.radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_ringtone) {
            selectedType = 1;
        } else if (checkedId == R.id.rb_notification) {
            selectedType = 2;
        } else {
            // Any id other than ringtone or notification, alarm or no selection (-1) alike, gives
            // 4. The values 1, 2 and 4 equal RingtoneManager's TYPE_RINGTONE, TYPE_NOTIFICATION
            // and TYPE_ALARM.
            selectedType = 4;
        }
        this.activity.requestWriteSettings(this.activity, selectedType);
        // The dialog is dismissed only after requestWriteSettings returns.
        this.ringtoneDialog.dismiss();
    }
}
