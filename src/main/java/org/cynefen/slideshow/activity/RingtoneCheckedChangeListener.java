/*
 * Highlights the chosen option in the ringtone dialog's radio group. i is the id of the newly
 * checked button, looked up within layoutRingtone.
 */
package org.cynefen.slideshow.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.bridazo.musicvideo.slideshowtemp.R;

class RingtoneCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ShareActivity activity;
    final View layoutRingtone;

    RingtoneCheckedChangeListener(ShareActivity activity, View view) {
        this.activity = activity;
        this.layoutRingtone = view;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        ((RadioButton) this.layoutRingtone.findViewById(R.id.rb_ringtone)).setTextColor(this.activity.getResources().getColor(R.color.colorMenuText));
        ((RadioButton) this.layoutRingtone.findViewById(R.id.rb_notification)).setTextColor(this.activity.getResources().getColor(R.color.colorMenuText));
        ((RadioButton) this.layoutRingtone.findViewById(R.id.rb_alarm)).setTextColor(this.activity.getResources().getColor(R.color.colorMenuText));
        ((RadioButton) this.layoutRingtone.findViewById(i)).setTextColor(this.activity.getResources().getColor(R.color.theme_assistant_color));
    }
}
