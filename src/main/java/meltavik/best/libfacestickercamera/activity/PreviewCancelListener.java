/*
 * Dialog button listener for the preview screen that only dismisses the dialog, leaving the
 * activity and its media untouched.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

class PreviewCancelListener implements DialogInterface.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    PreviewCancelListener(TemplateStickerPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
