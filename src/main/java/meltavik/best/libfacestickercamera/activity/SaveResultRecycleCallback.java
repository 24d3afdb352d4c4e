/*
 * Save callback used from the preview handler. A successful save records the saved path and marks
 * the picture as shared, while a failure frees the preview bitmap.
 */
package meltavik.best.libfacestickercamera.activity;

import android.net.Uri;

import org.galmerix.lib.bitmap.output.save.SaveDoneListener;

/**
 * 保存结果回调
 */
class SaveResultRecycleCallback implements SaveDoneListener {
    final TemplateStickerPreviewActivity.PreviewHandler source;
    final TemplateStickerPreviewActivity activity;

    SaveResultRecycleCallback(TemplateStickerPreviewActivity.PreviewHandler source, TemplateStickerPreviewActivity activity) {

        this.source = source;
        this.activity = activity;
    }

    @Override
    public void onSavingException(Exception e) {
        activity.fromShare = false;
        // Recycling frees the pixel memory. The field is then nulled so nothing later draws or
        // saves a recycled bitmap, and the check prevents recycling twice.
        if (activity.previewBitmap != null && !activity.previewBitmap.isRecycled()) {
            activity.previewBitmap.recycle();
            activity.previewBitmap = null;
        }
    }

    @Override
    public void onSaveDone(String savePath, Uri savedURI) {
        // A null Uri leaves sharedVideoPath and fromShare unchanged.
        if (savedURI != null) {
            activity.sharedVideoPath = savedURI.getPath();
            activity.fromShare = true;
        }
    }
}
