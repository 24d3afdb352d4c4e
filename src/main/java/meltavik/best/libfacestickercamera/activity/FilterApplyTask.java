package meltavik.best.libfacestickercamera.activity;

import android.graphics.Bitmap;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.lib.filter.gpu.extra.ExtraEffectFilter;

/**
 * Worker step that filters the captured frames, applies mirroring and the extra effect, then saves
 * the final bitmap.
 */
class FilterApplyTask implements Runnable {
    final TemplateStickerRecordActivity.PreviewFrameListener worker;

    FilterApplyTask(TemplateStickerRecordActivity.PreviewFrameListener worker) {
        this.worker = worker;
    }

    public void run() {

        // One frame buffer per border resource; pass i+1 because filter indices start at 1. With
        // zero borders this loop does nothing.
        for (int i = 0; i < worker.activity.borderInfo.getPanelCount(); i++) {
            final int[] colors = (int[]) worker.activity.frameBuffers.get(i);
            worker.activity.buildFrameBitmap(colors, i + 1, worker.activity.captureWidth, worker.activity.captureHeight);
        }

        // When the front mirror setting is "close", the bitmap is mirrored first. The old bitmap
        // is recycled only when mirroring made a new one, so a bitmap still in use is never
        // recycled.
        if (worker.activity.frontMirrorSetting != null && "close".equals(worker.activity.frontMirrorSetting)) {
            Bitmap bitmap = worker.activity.mirrorBitmap(worker.activity.frameBitmap, false);
            if (worker.activity.frameBitmap != null && worker.activity.frameBitmap != bitmap && !bitmap.isRecycled()) {
                worker.activity.frameBitmap.recycle();
                worker.activity.frameBitmap = null;
            }
            // The extra effect's input is recycled only when the filter returned a different
            // bitmap.
            if (worker.activity.isEnabledFlag) {
                final Bitmap result = FilterUtil.filterBitmap(bitmap, new ExtraEffectFilter());
                if (bitmap != null && bitmap != result && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                worker.activity.frameBitmap = result;
            } else {
                worker.activity.frameBitmap = bitmap;
            }
        } else {
            // Without mirroring, the effect result is saved directly and the early return skips
            // the final save.
            if (worker.activity.isEnabledFlag) {
                final Bitmap result = FilterUtil.filterBitmap(worker.activity.frameBitmap, new ExtraEffectFilter());
                if (worker.activity.frameBitmap != null && worker.activity.frameBitmap != result && !worker.activity.frameBitmap.isRecycled()) {
                    worker.activity.frameBitmap.recycle();
                    worker.activity.frameBitmap = null;
                }
                worker.activity.saveCapturedImage(result);
                return;
            }
        }
        worker.activity.saveCapturedImage(worker.activity.frameBitmap);
    }
}
