/*
 * Shows the maximum-length warning in messageView. The camera_record_max_warning string is
 * formatted with 15 in its format slot, the text size is set to 16, and the message is shown and
 * then started.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.R;

/**
 * 视频已经超过15秒的时候，再录制给用户提示
 */
class ShowRecordWarningRunnable implements Runnable {
    final TemplateStickerRecordActivity activity;

    ShowRecordWarningRunnable(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageView.setTextSize(16);
        String camera_record_max_warning = activity.getString(R.string.camera_record_max_warning);
        camera_record_max_warning = String.format(camera_record_max_warning,
                Integer.valueOf(15));
        activity.messageView.show(camera_record_max_warning, 500, 1000);
        activity.messageView.start();
    }
}
