/*
 * Settings switch listener that saves the front-camera mirror choice under group "setting", key
 * "frontmirror".
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.CompoundButton;

import org.galmerix.lib.util.PreferencesUtil;

class FrontMirrorSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TemplateStickerCameraSettingActivity activity;

    FrontMirrorSwitchListener(TemplateStickerCameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checked stores "open" and unchecked stores "close", so the preference holds one of these
        // two strings rather than a boolean, written again on every toggle.
        if (isChecked) {
            PreferencesUtil.put(activity.getApplicationContext(), "setting", "frontmirror", "open");
        } else {
            PreferencesUtil.put(activity.getApplicationContext(), "setting", "frontmirror", "close");
        }
    }
}
