/*
 * Camera backend that passes ids straight to the static Camera methods for count, opening and
 * info, then copies facing and orientation into the holder that CameraCompat and CameraController
 * read. CameraCompat creates it only on Gingerbread and later, matching its TargetApi.
 */
package meltavik.best.libfacestickercamera.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;

@TargetApi(9)
public class ModernCameraApi implements CameraCompat.CameraApi {
    private final Context context;

    public ModernCameraApi(Context context) {
        this.context = context;
    }

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    @Override
    public void getCameraInfo(int id, CameraCompat.CameraInfoHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        holder.facing = info.facing;
        holder.orientation = info.orientation;
    }
}
