/*
 * Shows a short toast telling the user that at most five videos can be recorded. Being a Runnable,
 * the activity can post it as a task.
 */
package meltavik.best.libfacestickercamera.activity;

import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

/**
 * 拍摄的个数已经超出5个时候给用户提示信息
 */
class ShowMaxVideoToast implements Runnable {
    final TemplateStickerRecordActivity activity;

    ShowMaxVideoToast(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(activity, "Record up to five videos", Toast.LENGTH_SHORT);
    }
}
