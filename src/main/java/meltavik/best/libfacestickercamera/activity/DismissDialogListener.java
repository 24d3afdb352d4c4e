/*
 * Dialog button handler for the record screen that only closes the dialog and leaves the
 * activity's state untouched.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

/**
 * 点击dialog 隐藏dialog处理
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final TemplateStickerRecordActivity activity;

    DismissDialogListener(TemplateStickerRecordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
