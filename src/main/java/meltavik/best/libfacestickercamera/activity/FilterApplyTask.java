/*
 * Builds the final capture bitmap from the captured panel frames, then applies the optional mirror
 * and extra effect and hands the result to the save routine. Every intermediate bitmap that gets
 * replaced is recycled, but only when the step returned a different, unrecycled bitmap.
 */
package meltavik.best.libfacestickercamera.activity;

import android.graphics.Bitmap;

import org.galmerix.instafilter.FilterUtil;
import org.galmerix.lib.filter.gpu.extra.ExtraEffectFilter;

/**
 * Camera-thread step that filters the captured frames, applies mirroring and the extra effect, then saves
 * the final bitmap.
 */
class FilterApplyTask implements Runnable {
    final TemplateStickerRecordActivity.PreviewFrameListener frameListener;

    FilterApplyTask(TemplateStickerRecordActivity.PreviewFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void run() {

        // Buffers are zero-based but buildFrameBitmap takes a one-based panel number: panel 0
        // reads buffer 0 and passes 1. frameBuffers must hold at least getPanelCount entries.
        for (int i = 0; i < frameListener.activity.borderInfo.getPanelCount(); i++) {
            final int[] colors = (int[]) frameListener.activity.frameBuffers.get(i);
            frameListener.activity.buildFrameBitmap(colors, i + 1, frameListener.activity.captureWidth, frameListener.activity.captureHeight);
        }

        // Mirroring runs only when the front-mirror setting equals "close"; a null or any other
        // value takes the else branch.
        if (frameListener.activity.frontMirrorSetting != null && "close".equals(frameListener.activity.frontMirrorSetting)) {
            Bitmap bitmap = frameListener.activity.mirrorBitmap(frameListener.activity.frameBitmap, false);
            // The source is recycled only when mirrorBitmap returned a different bitmap, so a
            // bitmap handed back unchanged is not freed while still in use.
            if (frameListener.activity.frameBitmap != null && frameListener.activity.frameBitmap != bitmap && !bitmap.isRecycled()) {
                frameListener.activity.frameBitmap.recycle();
                frameListener.activity.frameBitmap = null;
            }
            if (frameListener.activity.isExtraEffectOn) {
                final Bitmap result = FilterUtil.filterBitmap(bitmap, new ExtraEffectFilter());
                // Same rule for the effect pass: the mirrored input is recycled only when the
                // filter produced a new bitmap.
                if (bitmap != null && bitmap != result && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                frameListener.activity.frameBitmap = result;
            } else {
                frameListener.activity.frameBitmap = bitmap;
            }
        } else {
            // Without mirroring, the effect result is saved directly and the method returns early,
            // leaving frameBitmap null once its source was recycled.
            if (frameListener.activity.isExtraEffectOn) {
                final Bitmap result = FilterUtil.filterBitmap(frameListener.activity.frameBitmap, new ExtraEffectFilter());
                if (frameListener.activity.frameBitmap != null && frameListener.activity.frameBitmap != result && !frameListener.activity.frameBitmap.isRecycled()) {
                    frameListener.activity.frameBitmap.recycle();
                    frameListener.activity.frameBitmap = null;
                }
                frameListener.activity.saveCapturedImage(result);
                return;
            }
        }
        // Reached after mirroring, or when neither mirroring nor the effect applies, in which case
        // the built frame bitmap is saved unchanged.
        frameListener.activity.saveCapturedImage(frameListener.activity.frameBitmap);
    }
}
