/*
 * Shows a short toast asking the user to record a video first. It holds no state beyond the
 * activity it shows the toast on.
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

/**
 * 提示用户先录制视频
 */
class ShowRecordFirstToastRunnable implements Runnable {
    final TemplateStickerRecordActivity activity;

    ShowRecordFirstToastRunnable(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(activity, "Record video first, please.", Toast.LENGTH_SHORT);
    }
}
