/*
 * Opens a device camera, configures it for preview and capture, then hands it to the sticker
 * renderer with its orientation and a flip flag for front cameras. setSurfaceSize and switchCamera
 * both close the current camera and run configureCamera. configureCamera picks preview and picture
 * sizes through CameraSizeSelector, sets focus, flash, antibanding, white balance and frame rate
 * where supported, and applies them in one setParameters call. cameraId, set with setCameraId
 * before the surface size arrives, decides which camera opens. The public camera field stays null
 * if opening fails.
 */
package meltavik.best.libfacestickercamera.media;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import meltavik.best.libfacestickercamera.render.GPUStickerImage;

import java.util.List;

public class CameraController {
    public Camera camera;
    /**
     * Starts at 1, so without a call to setCameraId the second camera reported by the device is
     * opened.
     */
    private int cameraId = 1;
    private CameraCompat cameraCompat;
    private Activity activity;
    private GPUStickerImage stickerImage;
    /**
     * Requested flash mode; it is applied only when the open camera supports it.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Recomputed by getCameraDisplayOrientation at the end of each configure.
     */
    public int displayOrientation;
    public int previewWidth, previewHeight;
    private Camera.Size previewSize, pictureSize;
    private int surfaceWidth, surfaceHeight;
    private List<GPUStickerImage> stickerImages;
    /**
     * 初始化
     */
    public CameraController(Activity activity, CameraCompat cameraCompat, GPUStickerImage stickerImage) {
        this.activity = activity;
        this.cameraCompat = cameraCompat;
        this.stickerImage = stickerImage;
    }

    @TargetApi(14)
    private void configureCamera(int id, int screenWidth, int screenHeight) {
        camera = openCameraSafely(id);
        // If opening fails, the method returns with camera null and nothing else configured.
        if (camera == null) return;

        Camera.Parameters params = camera.getParameters();
        previewSize = CameraSizeSelector.getInstance().selectPreviewSize(params.getSupportedPreviewSizes(),2000,id,screenWidth,screenHeight);
        pictureSize = CameraSizeSelector.getInstance().selectPictureSize(params.getSupportedPictureSizes(),2000);
        Log.i("camlog:","previewSize w:" + previewSize.width + " previewSize h:"+ previewSize.height);
        Log.i("camlog:","pictureSize w:" + pictureSize.width + " pictureSize h:"+ pictureSize.height);
        params.setPictureSize(pictureSize.width, pictureSize.height);
        params.setPreviewSize(previewSize.width, previewSize.height);
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        Log.i("camlog:","parameters previewSize w:" + params.getPreviewSize().width + " previewSize h:"+ params.getPreviewSize().height);
        Log.i("camlog:","parameters pictureSize w:" + params.getPictureSize().width + " pictureSize h:"+ params.getPictureSize().height);

        List<String> modes = params.getSupportedFocusModes();
        // Continuous-picture focus is preferred and auto focus is the fallback; otherwise the
        // device default stays.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(flashMode)) {
            params.setFlashMode(flashMode);
        }

        List<String> antibandingModes = params.getSupportedAntibanding();
        if (antibandingModes != null && antibandingModes.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }

        List<String> whiteBalanceModes = params.getSupportedWhiteBalance();
        if (whiteBalanceModes != null && whiteBalanceModes.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }

        List<int[]> supportedPreviewFpsRange = camera.getParameters().getSupportedPreviewFpsRange();
        // The frame rate is set only for a non-empty list, since selectFpsRange returns -1 bounds
        // for an empty one.
        if (supportedPreviewFpsRange != null && supportedPreviewFpsRange.size() > 0) {
            int[] range = selectFpsRange(supportedPreviewFpsRange);
            params.setPreviewFpsRange(range[0], range[1]);
        }

        // A rejected parameter set is only logged, and the camera is still handed to the renderer
        // with its previous parameters.
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            Log.e("CameraLoader", e.toString());
        }

        int result = cameraCompat.getDisplayOrientation(activity, cameraId);
        CameraCompat.CameraInfoHolder cameraInfo = new CameraCompat.CameraInfoHolder();
        cameraCompat.getCameraInfo(cameraId, cameraInfo);
        // flipHorizontal is true only for front-facing cameras.
        boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // When no single sticker image was given, every image in stickerImages gets the same
        // camera and orientation.
        if (stickerImage != null) {
            stickerImage.setCamera(camera, result,flipHorizontal,false);
        } else {
            for (GPUStickerImage si : stickerImages) {
                si.setCamera(camera, result,flipHorizontal,false);
            }
        }
        displayOrientation = getCameraDisplayOrientation(activity);
    }

    private Camera openCameraSafely(int id) {
        Camera camera = null;
        try {
            camera = cameraCompat.openCamera(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * The preview callback is cleared before stopping, so no frame reaches it during or after
     * release; camera is nulled even when nothing was open.
     */
    private void releaseCamera() {
        if(camera!=null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        camera = null;
    }


    /**
     * Unlike CameraCompat.getDisplayOrientation, this method mirrors front cameras back. A front
     * camera at 270 with rotation 0 gives (270+0)%360 = 270, then (360-270)%360 = 90; a back
     * camera at 90 with rotation 90 gives 0.
     */
    public int getCameraDisplayOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation=activity
                .getWindowManager().getDefaultDisplay().getRotation();
        int degrees=0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees=0; break;
            case Surface.ROTATION_90: degrees=90; break;
            case Surface.ROTATION_180: degrees=180; break;
            case Surface.ROTATION_270: degrees=270; break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    //getter
    public String getFlashMode() {
        return flashMode;
    }

    //setter

    public void setCameraId(int id) {
        this.cameraId = id;
    }

    /**
     * Each new surface size reopens the camera, so the preview size is chosen again for the new
     * dimensions.
     */
    public void setSurfaceSize(int width, int height) {
        this.surfaceHeight = height;
        this.surfaceWidth = width;
        releaseCamera();
        configureCamera(cameraId,width,height);
    }

    /**
     * While no camera is open, nothing is stored or applied; an unsupported mode is stored but not
     * applied.
     */
    public void setFlashMode(String flashMode) {
        if (camera != null) {
            this.flashMode = flashMode;
            Camera.Parameters params = camera.getParameters();
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(this.flashMode)) {
                params.setFlashMode(this.flashMode);
            }
            try {
                camera.setParameters(params);
            } catch (Exception e) {
                Log.e("CameraLoader", e.toString());
            }
        }
    }

    /**
     * Ranges are in thousandths of a frame per second, as Camera reports them. Among ranges whose
     * maximum reaches 30000, the lowest minimum wins, and ties go to the higher maximum: from
     * [15000,30000], [7000,30000] and [30000,30000] it returns [7000,30000]. An empty list returns
     * [-1,-1].
     */
    public int[] selectFpsRange(List<int[]> list) {
        int fpsMin = -1;
        int fpsMax = -1;
        for (int[] range : list) {
            int min = range[0];
            int max = range[1];
            if (max < 30000) continue;
            if (fpsMin == -1 || (min < fpsMin || (min == fpsMin && max > fpsMax))) {
                fpsMax = max;
                fpsMin = min;
            }
        }
        if (fpsMin == -1) {
            // no range reaches 30 fps: take the widest one, preferring the higher maximum
            int bestSpan = -1;
            for (int[] range : list) {
                int min = range[0];
                int max = range[1];
                int span = max - min;
                // From [15000,24000] and [10000,20000] the spans are 9000 and 10000, so
                // [10000,20000] is chosen; equal spans keep the higher maximum.
                if (bestSpan != -1 && span <= bestSpan && (span != bestSpan || max <= fpsMax)) continue;
                fpsMax = max;
                fpsMin = min;
                bestSpan = span;
            }
        }
        return new int[]{fpsMin, fpsMax};
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void switchCamera(int surfaceWidth, int surfaceHeight) {
        if (camera != null) {
            releaseCamera();
        }
        // Ids cycle through all cameras: with two cameras, 1 becomes 0 and 0 becomes 1.
        cameraId = (cameraId + 1) % cameraCompat.getCameraCount();
        configureCamera(cameraId, surfaceWidth, surfaceHeight);
    }

    /**
     * Reads the camera info for cameraId, so it answers for the selected id even while no camera
     * is open.
     */
    public boolean isFrontCamera() {
        CameraCompat.CameraInfoHolder cameraInfo = new CameraCompat.CameraInfoHolder();
        cameraCompat.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Ends a capture: the preview is handed to the sticker image again, so drawing resumes.
     */
    public void finishCapture() {
        // Nothing happens without an open camera, and only the single stickerImage is rebound,
        // using CameraCompat's orientation.
        if (camera == null) return;
        CameraCompat.CameraInfoHolder cameraInfo = new CameraCompat.CameraInfoHolder();
        cameraCompat.getCameraInfo(cameraId, cameraInfo);
        boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (stickerImage != null) {
            stickerImage.setCamera(camera, cameraCompat.getDisplayOrientation(activity, cameraId), flipHorizontal, false);
        }
    }

    public void close() {
        releaseCamera();
    }
}
