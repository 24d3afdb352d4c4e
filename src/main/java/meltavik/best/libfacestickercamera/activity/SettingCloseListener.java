/*
 * Click listener that closes the camera settings screen; the switch listeners have already saved
 * each change when it was made.
 */
package meltavik.best.libfacestickercamera.activity;

import android.view.View;

class SettingCloseListener implements View.OnClickListener {
    final TemplateStickerCameraSettingActivity activity;

    SettingCloseListener(TemplateStickerCameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
