/*
 * Process-wide helper that writes a configured set of bitmaps to disk on one background thread and
 * reports back on the thread that created it. Callers run init, then setup and optionally
 * setListener, then saveAll. The save job reads these fields only when it runs, so a setup call
 * made after saveAll changes what a queued job writes. destroy releases the executor and drops the
 * instance, after which getInstance returns null until init runs again.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapSaver {

    public static BitmapSaver getInstance() {
        return instance;
    }

    private static BitmapSaver instance = null;

    public static void init(Context context) {
        if (instance == null) {
            instance = new BitmapSaver();
        }
        // Each init replaces the executor; shutdown on the old one still lets its already queued
        // jobs finish on the old thread.
        instance.recreateExecutor();
    }

    public static void destroy() {
        if (instance != null) {
            instance.releaseResources();
        }
        instance = null;
    }

    public interface SaveListener {
        void onSaved(List<String> saved);

        void onError(Exception e);
    }

    private Context context;
    private ExecutorService executor;
    Map<String, Bitmap> bitmaps;

    Bitmap.CompressFormat format;
    SaveListener listener;
    Map<String, String> recycleFlags;

    /**
     * Bound to the Looper of the thread that constructs the instance, which is where all save
     * callbacks run.
     */
    final Handler handler = new Handler();

    public void saveAll() {
        executor.submit(new SaveBitmapRunnable(this));
    }

    public void setup(Context context, Map<String, Bitmap> bitmaps,
                      Bitmap.CompressFormat format, Map<String, String> isRecycle) {
        this.bitmaps = bitmaps;
        this.context = context;
        this.format = format;
        this.recycleFlags = isRecycle;
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public void recreateExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(1);
    }

    // Release Here
    public void releaseResources() {
        if (executor != null) {
            executor.shutdown();
        }
        context = null;
        if (bitmaps != null) {
            bitmaps.clear();
        }
        bitmaps = null;
    }
}
