/*
 * Camera backend for platforms without multi-camera support: it reports one camera when the device
 * has the camera feature, opens the default camera whatever id is passed, and gives fixed info.
 */
package meltavik.best.libfacestickercamera.media;

import android.content.Context;
import android.hardware.Camera;

public class LegacyCameraApi implements CameraCompat.CameraApi {
    private final Context context;

    public LegacyCameraApi(Context context) {
        this.context = context;
    }

    private boolean hasCamera() {
        return this.context.getPackageManager().hasSystemFeature("android.hardware.camera");
    }

    @Override
    public int getCameraCount() {
        return hasCamera() ? 1 : 0;
    }

    @Override
    public Camera openCamera(int id) {
        return Camera.open();
    }

    @Override
    public void getCameraInfo(int id, CameraCompat.CameraInfoHolder info) {
        // Facing 0 never equals CAMERA_FACING_FRONT, so callers treat this camera as not
        // front-facing and mounted at 90 degrees.
        info.facing = 0;
        info.orientation = 90;
    }
}
