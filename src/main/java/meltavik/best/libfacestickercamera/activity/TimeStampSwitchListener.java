/*
 * Settings switch listener that saves whether the timestamp is enabled, as "open" or "close" under
 * group "setting", key "time_stamp".
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.CompoundButton;

import org.galmerix.lib.util.PreferencesUtil;

class TimeStampSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TemplateStickerCameraSettingActivity activity;

    TimeStampSwitchListener(TemplateStickerCameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the preference changes here; the format label set by TimeFormatChoiceListener is
        // not touched.
        if (isChecked) {
            PreferencesUtil.put(activity.getApplicationContext(), "setting", "time_stamp", "open");
        } else {
            PreferencesUtil.put(activity.getApplicationContext(), "setting", "time_stamp", "close");
        }
    }
}
