/*
 * Cancel button handler for a record-screen dialog. It closes the dialog and changes nothing else
 * on the activity.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

/**
 * 录制界面取消dialog处理
 */
class DismissRecordDialogListener implements DialogInterface.OnClickListener {
    final TemplateStickerRecordActivity activity;

    DismissRecordDialogListener(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
