/*
 * Settings switch listener that saves whether the shutter sound is on, storing "open" or "close"
 * under group "setting", key "shutter_sound".
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.CompoundButton;

import org.galmerix.lib.util.PreferencesUtil;

class ShutterSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TemplateStickerCameraSettingActivity activity;

    ShutterSoundSwitchListener(TemplateStickerCameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The string is written on every toggle, so the last change wins; nothing is kept in the
        // activity.
        if (isChecked) {
            PreferencesUtil.put(activity.getApplicationContext(), "setting", "shutter_sound", "open");
        } else {
            PreferencesUtil.put(activity.getApplicationContext(), "setting", "shutter_sound", "close");
        }
    }
}
