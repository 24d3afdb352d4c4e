/*
 * Handler that drives the record activity's capture and recording state from numbered messages
 * sent through activity.eventHandler. Capture follows a chain: 25700 forwards to 25443, which
 * saves a usable frame bitmap or falls back to 24672 to reset state and restart the preview. 25186
 * finishes a capture and 24929 recovers from a failed save. Other codes toggle the controls, hide
 * the prompt, flash the light view or stop recording. Every message, handled or not, is passed to
 * the superclass after the switch.
 */
package meltavik.best.libfacestickercamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.utils.BitmapLoader;
import meltavik.best.libfacestickercamera.utils.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordMessageHandler extends Handler {
    final TemplateStickerRecordActivity activity;

    RecordMessageHandler(TemplateStickerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            // On crop failure the frame bitmap is recycled and the capture buffer emptied, but
            // render mode and preview are left as they are.
            case 22102: {
                activity.recycleBitmap(activity.frameBitmap);
                org.cynefen.slideshow.utils.ToastUtils.showToast(activity.getApplication(), "Crop Bitmap failure", Toast.LENGTH_LONG);
                activity.clearCaptureBuffer();
                break;
            }
            case 22359: {
                activity.previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                activity.countdownView.setVisibility(View.INVISIBLE);
                // Rendering is switched to when-dirty before the frame capture thread starts.
                new Thread(new ClearStateTask(this)).start();
                break;
            }
            // Sets up the preview and filter views, applies the border ratio with ratioIndex + 1
            // and restarts the camera preview.
            case 22616: {
                activity.setupPreviewViews();
                activity.setupFilterViews();
                activity.updatePreviewRatio(activity.borderView.getRatio(), activity.ratioIndex + 1);
                activity.cameraManager.camera.startPreview();
                // A timer delay of 0 enables capture and both buttons at once. A delay of 2 or 4
                // starts the countdown with the shutter held disabled. Any other value changes
                // neither.
                if (activity.timerDelay == 0.0F) {
                    activity.canCapture = true;
                    activity.findViewById(R.id.ly_switch).setEnabled(true);
                    activity.findViewById(R.id.camera_shutter).setEnabled(true);
                } else if (activity.timerDelay == 2.0F || activity.timerDelay == 4.0F) {
                    activity.countdownView.startCountdown(activity.timerDelay);
                    activity.findViewById(R.id.camera_shutter).setEnabled(false);
                }
                break;
            }
            // Ends a capture and drops the frame reference without recycling it, then clears the
            // filter and flag lists and requests garbage collection.
            case 22873: {
                activity.cameraManager.finishCapture();
                activity.isStopping = false;
                activity.frameBitmap = null;
                activity.filterTypes.clear();
                activity.flagList.clear();
                activity.clearCaptureBuffer();
                activity.resetFrameState();
                System.gc();
                break;
            }
            // Returns to live preview. Continuous rendering is restored and, when a camera is
            // open, its preview is restarted; a missing camera only produces a toast.
            case 24672: {
                activity.clearCaptureBuffer();
                activity.recycleBitmap(activity.frameBitmap);
                activity.previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                activity.resetFrameState();
                activity.isStopping = false;
                if (activity.cameraManager != null && activity.cameraManager.camera != null) {
                    activity.cameraManager.camera.startPreview();
                } else {
                    org.cynefen.slideshow.utils.ToastUtils.showToast(activity.getApplication(), "Camera Instance Failure", Toast.LENGTH_LONG);
                }
                break;
            }
            // Save failure takes the same recovery as 24672, plus hiding the mask view, a failure
            // toast and releasing isShutterLocked so another shot can be taken.
            case 24929: {
                activity.clearCaptureBuffer();
                activity.unableMaskView.setVisibility(View.INVISIBLE);
                activity.recycleBitmap(activity.frameBitmap);
                org.cynefen.slideshow.utils.ToastUtils.showToast(activity.getApplication(), "Saved Failure", Toast.LENGTH_LONG);
                activity.previewView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                activity.resetFrameState();
                activity.isStopping = false;
                if (activity.cameraManager != null && activity.cameraManager.camera != null) {
                    activity.cameraManager.camera.startPreview();
                } else {
                    org.cynefen.slideshow.utils.ToastUtils.showToast(activity.getApplication(), "Camera Instance Failure", Toast.LENGTH_LONG);
                }
                activity.isShutterLocked = false;
                break;
            }
            // Logs the filter and effect only when their names are set, and logs beauty, star
            // level and camera facing in every case.
            case 25186: {
                activity.cameraManager.finishCapture();
                activity.isStopping = false;
                activity.filterTypes.clear();
                activity.flagList.clear();
                if (activity.filterName != null) {
                    activity.logEvent("CameraFilter", activity.filterName);
                    activity.logEvent("CameraTakePhotoFilter", activity.filterName);
                }
                if (activity.effectName != null) {
                    activity.logEvent("CameraTakePhotoEffect", activity.effectName);
                    activity.logEvent("CameraEffect", activity.effectName);
                }
                activity.logEvent("CameraTakePhotoBeauty", activity.isBeautyOn ? "on" : "off");
                // The star level is logged as text, so level 3 becomes "star3".
                activity.logEvent("CameraTakePhotoStar", "star" + activity.starLevel);
                activity.logEvent("CameraTakePhotoFront", activity.isFrontCamera ? "front" : "back");
                activity.unableMaskView.setVisibility(View.INVISIBLE);
                // Without a requested result, the photo is passed on to the next activity;
                // otherwise it is written out and returned with RESULT_OK.
                if (!activity.returnCaptureResult) {
                    activity.recycleBitmap(activity.frameBitmap);
                    activity.clearCaptureBuffer();
                    final Intent finishIntent = new Intent(activity,
                            activity.getBackActivityClass());
                    finishIntent.putExtra("bitmapio", activity.getOriginalImageName());
                    finishIntent.putExtra("time_state", activity.timeStampSetting);
                    finishIntent.putExtra("time_format", activity.timeFormatSetting);
                    // The next activity class wins over the share activity class; when both are
                    // null, no ShareActivity extra is set.
                    if (activity.getNextActivityClass() != null) {
                        finishIntent.putExtra("ShareActivity",
                                activity.getNextActivityClass().getName());
                    } else if (activity.getShareActivityClass() != null) {
                        finishIntent.putExtra("ShareActivity",
                                activity.getShareActivityClass().getName());
                    }
                    // Request code 4660 marks this launch when its result comes back to
                    // onActivityResult.
                    activity.startActivityForResult(finishIntent, 4660);
                } else {
                    // the caller asked for the photo back: write it to the given Uri or a local file
                    Bitmap bitmap = BitmapLoader.loadBitmap(activity.getOriginalImageName());
                    if (activity.outputUri != null) {
                        final String filePath = UriUtils.getFilePath(activity.getApplicationContext(),
                                activity.outputUri);
                        // Any file already at the resolved path is deleted first, then the bitmap
                        // is written there as JPEG at quality 90.
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            FileOutputStream stream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                            stream.flush();
                            stream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The caller gets outputUri back as the result data.
                        final Intent data = new Intent();
                        data.setData(activity.outputUri);
                        activity.setResult(Activity.RESULT_OK, data);
                    } else {
                        // Without an output Uri, the bitmap is saved under a fixed name and that
                        // file's Uri is returned.
                        final Uri outputUri = Uri.fromFile(activity.saveBitmap("sweetpipcam.jpg", bitmap));
                        Intent data = new Intent();
                        data.setData(outputUri);
                        activity.setResult(Activity.RESULT_OK, data);
                    }
                    activity.clearCaptureBuffer();
                }
                // Both branches end here by unlocking the shutter and clearing the static
                // isCapturing flag.
                activity.isShutterLocked = false;
                TemplateStickerRecordActivity.isCapturing = false;
                break;
            }
            case 25443: {
                // A frame bitmap that is null or already recycled cannot be saved, so 24672 is
                // sent to reset instead.
                if (activity.frameBitmap != null && !activity.frameBitmap.isRecycled()) {
                    activity.saveCapturedImage(activity.frameBitmap);
                    break;
                }
                activity.eventHandler.sendEmptyMessage(24672);
                break;
            }
            case 25700: {
                // Only forwards to 25443 as a new queued message, so the save runs on a later pass
                // of the looper.
                activity.eventHandler.sendEmptyMessage(25443);
                break;
            }
            case 25957: {
                activity.disableControls();
                break;
            }
            case 26214: {
                activity.enableControls();
                break;
            }
            case 26471: {
                activity.findViewById(R.id.prompt_msg_id).setVisibility(View.GONE);
                break;
            }
            // Sent by DelayedStatusPoster; flashes the light view and sets the static
            // isCaptureRequested flag.
            case 26728:
                activity.lightView.setVisibility(View.VISIBLE);
                activity.lightView.flash();
                TemplateStickerRecordActivity.isCaptureRequested = true;
                break;
            case 30976: {
                // When music is selected and the player's pause returns true, ReloadTask is posted
                // for one second later and the stop below is skipped; in every other case
                // execution falls into the stop cases.
                if (!TextUtils.isEmpty(activity.musicPath)) {
                    if (activity.musicPlayer != null && activity.musicPlayer.pause()) {
                        activity.eventHandler.postDelayed(new ReloadTask(this), 1000L);
                        break;
                    }
                }
                // otherwise falls through and stops the recording
            }
            case 30977:
            case 30978: {
                // Each stop message restores input before completing the recording.
                activity.restoreInput();
                activity.completeRecording();
                break;
            }
            default:
                break;
        }
        super.handleMessage(message);
    }
}
