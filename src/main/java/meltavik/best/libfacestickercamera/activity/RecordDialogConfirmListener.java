/*
 * Confirm button of a record-screen dialog. It closes the dialog first and then cancels the
 * recording through the activity's onCancelRecord.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

/**
 * 录制界面确认dialog处理
 */
class RecordDialogConfirmListener implements DialogInterface.OnClickListener {
    final TemplateStickerRecordActivity activity;

    RecordDialogConfirmListener(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onCancelRecord();

    }
}
