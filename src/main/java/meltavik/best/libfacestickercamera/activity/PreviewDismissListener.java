/*
 * Dialog button listener for the preview screen whose only action is closing the dialog; no file
 * or playback state changes.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

class PreviewDismissListener implements DialogInterface.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    PreviewDismissListener(TemplateStickerPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
