/*
 * Confirm button of the preview screen's delete dialog. It leaves the preview through exitPreview
 * and only then closes the dialog.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

/**
 * 预览界面回收dialog 确认按钮
 */
class PreviewDialogConfirmListener implements DialogInterface.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    PreviewDialogConfirmListener(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.exitPreview();
        dialogInterface.dismiss();
    }
}
