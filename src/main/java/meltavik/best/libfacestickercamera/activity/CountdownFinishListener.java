package meltavik.best.libfacestickercamera.activity;

import android.hardware.Camera;
import android.view.View;

import meltavik.best.libfacestickercamera.view.circleProgress.CircleTimer;

/**
 * Runs when the circular timer ends: it hides the timer and then either turns on the torch or
 * flashes the screen.
 */
class CountdownFinishListener implements CircleTimer.CircleTimerListener {

    final TemplateStickerRecordActivity activity;

    CountdownFinishListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onTimerOver() {
        activity.circleTimer.setVisibility(View.INVISIBLE);
        // With the torch on, the flash mode is set to "torch" and the hide runnable runs on a new
        // thread. Otherwise the screen light view flashes and the static flag asks for a frame
        // capture.
        if (activity.isTorchOn) {
            activity.flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            activity.cameraManager.setFlashMode(activity.flashMode);
            new Thread(activity.hideRunnable).start();
        } else {
            activity.lightView.setVisibility(View.VISIBLE);
            activity.lightView.flash();
            TemplateStickerRecordActivity.isCaptureRequested = true;
        }
    }
}
