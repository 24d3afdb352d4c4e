package org.galmerix.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.filter.FilterFactory;
import org.galmerix.lib.async.callback.OnPostFilteredListener;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.core.GPUImage;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Filters bitmaps by a filter type or a filter, at once or in the background.
 */
public class FilterUtil {

    public static Bitmap filterBitmap(Context context, Bitmap bitmap, GPUFilterType type) {
        return filterBitmap(bitmap, FilterFactory.createFilter(context, type));
    }

    /** The filtered copy of the bitmap, of its size; the input stays as it is. */
    public static Bitmap filterBitmap(Bitmap bitmap, GPUImageFilter filter) {
        final Bitmap[] result = new Bitmap[1];
        GPUImage.filterBitmap(bitmap, filter, new GPUImage.ResultListener<Bitmap>() {
            @Override
            public void onResult(Bitmap filtered) {
                result[0] = filtered;
            }
        });
        return result[0];
    }

    public static void filterAsync(final Context context, final Bitmap bitmap, final GPUFilterType type,
                                   final OnPostFilteredListener listener) {
        filterAsync(bitmap, FilterFactory.createFilter(context, type), listener);
    }

    /** Filters on a background thread and hands the result to the listener on the main thread. */
    public static void filterAsync(final Bitmap bitmap, final GPUImageFilter filter,
                                   final OnPostFilteredListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap filtered = filterBitmap(bitmap, filter);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(filtered);
                    }
                });
            }
        });
    }
}
