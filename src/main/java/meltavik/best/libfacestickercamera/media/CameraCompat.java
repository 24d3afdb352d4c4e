/*
 * Chooses a camera backend by platform level, ModernCameraApi from Gingerbread on and
 * LegacyCameraApi before that, and forwards camera count, opening and info requests to it. It also
 * derives the preview display orientation from the screen rotation combined with the camera's
 * mounting orientation and facing.
 */
package meltavik.best.libfacestickercamera.media;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public class CameraCompat {

    public static interface CameraApi {
        Camera openCamera(int i);

        void getCameraInfo(int i, CameraInfoHolder cameraInfoHolder);

        int getCameraCount();
    }


    public static class CameraInfoHolder {
        public int facing;
        public int orientation;
    }

    private final CameraApi api;

    public CameraCompat(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            api = new ModernCameraApi(context);
        } else {
            api = new LegacyCameraApi(context);
        }
    }

    public int getCameraCount() {
        return api.getCameraCount();
    }

    /**
     * Front cameras add the screen rotation and back cameras subtract it. A back camera mounted at
     * 90 on a screen rotated by 90 gives 0, and a front camera at 270 with rotation 90 gives
     * (270+90)%360 = 0.
     */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }

        CameraInfoHolder info = new CameraInfoHolder();
        getCameraInfo(cameraId, info);
        return (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation + degrees) : (info.orientation - degrees) + 360) % 360;
    }

    public Camera openCamera(int id) {
        return api.openCamera(id);
    }

    public void getCameraInfo(int id, CameraInfoHolder info) {
        api.getCameraInfo(id, info);
    }
}
