/*
 * Confirm button of the record-screen exit dialog. It closes the dialog first, then calls the
 * activity's deleteLastSegment.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

/**
 * 录制界面确认对话框处理
 */
class RecordExitDialogListener implements DialogInterface.OnClickListener {
    final TemplateStickerRecordActivity activity;

    RecordExitDialogListener(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //直接删除最后的一段视频
        activity.deleteLastSegment();

    }
}
