/*
 * Dialog button handler on the preview screen. It closes the dialog and asks the system media
 * scanner to index the saved video file.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 系统媒体扫描点击处理
 */
class MediaScanClickListener implements DialogInterface.OnClickListener {
    final TemplateStickerPreviewActivity activity;

    MediaScanClickListener(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // fromShare is set before any check, so it stays true even when there is no path or the
        // file is missing.
        activity.fromShare = true;
        dialogInterface.dismiss();
        if (activity.videoPath != null) {
            File file = new File(activity.videoPath);
            if (!file.exists()) {
                return;
            }
            Uri uri = Uri.fromFile(file);
            // Broadcasting this action with a file Uri makes the media scanner add the file to the
            // media store, where galleries can find it.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
            activity.sendBroadcast(intent);
        }
    }
}
