package org.galmerix.lib.filter.gpu.core;

import android.content.Context;
import android.graphics.Bitmap;

import org.cynefen.lib.filter.gpu.video.VideoRenderer;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.OffscreenRenderer;

/**
 * Applies filters to images on the GPU.
 */
public class GPUImage {

    /** How an image is fitted into an output of another aspect ratio. */
    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    public interface ResultListener<T> {
        void onResult(T result);
    }

    protected final Context context;

    public GPUImage(Context context) {
        this.context = context;
    }

    /**
     * Draws the bitmap through the filter offscreen, at the bitmap's size, on the calling thread,
     * and hands the result to the listener. The filter is released afterwards.
     */
    public static void filterBitmap(Bitmap bitmap, GPUImageFilter filter, ResultListener<Bitmap> listener) {
        // Null or recycled bitmap, or null filter: returns without calling the listener.
        if (bitmap == null || bitmap.isRecycled() || filter == null) {
            return;
        }
        VideoRenderer renderer = new VideoRenderer(null, filter, bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getWidth(), bitmap.getHeight());
        renderer.setRenderOffscreen(true);
        renderer.setBitmap(bitmap, false);
        OffscreenRenderer buffer = new OffscreenRenderer(bitmap.getWidth(), bitmap.getHeight());
        buffer.setRenderer(renderer);
        // Read before anything is destroyed; the listener then runs on this same thread.
        Bitmap result = buffer.getBitmap();
        renderer.destroy();
        // The filter passed in is destroyed too, not only the renderer.
        filter.destroy();
        buffer.destroy();
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
