/*
 * Camera autofocus callback that ignores the focus result; it stores the record activity but never
 * reads it.
 */
package meltavik.best.libfacestickercamera.activity;

import android.hardware.Camera;

class AutoFocusNoOpCallback implements Camera.AutoFocusCallback {

    final TemplateStickerRecordActivity activity;

    AutoFocusNoOpCallback(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onAutoFocus(boolean arg0, Camera arg1) {
    }
}
