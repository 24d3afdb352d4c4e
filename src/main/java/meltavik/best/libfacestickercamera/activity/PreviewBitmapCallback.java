/*
 * Receives the rotated preview bitmap and makes it both the activity's previewBitmap and the image
 * shown in previewImage.
 */
package meltavik.best.libfacestickercamera.activity;

import android.graphics.Bitmap;

import org.galmerix.lib.callback.BitmapCallback;

/**
 * bitmap 预览处理
 */
class PreviewBitmapCallback implements BitmapCallback {
    final TemplateStickerPreviewActivity activity;

    PreviewBitmapCallback(TemplateStickerPreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap rotatedBitmap) {
        // A null or recycled bitmap is ignored, so the previous picture stays on screen and a
        // recycled bitmap is never drawn.
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            activity.previewBitmap = rotatedBitmap;
            activity.previewImage.setImageBitmap(activity.previewBitmap);
        }
    }
}
