/*
 * One static instance is created by init. start submits a scan to the single-thread executor, so
 * scans run one at a time in submission order, and each result is posted to a Handler on the main
 * looper. release shuts the executor down and clears the instance. A released helper's executor
 * rejects new tasks, so start must not be called after release.
 */
package org.galmerix.lib.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Process-wide photo scanner: one worker thread, results on the UI thread. */
public class MediaStoreHelper {
    private static MediaStoreHelper instance = null;
    Context context;
    final MediaLoader loader;
    MediaLoadListener listener;
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    final Handler handler = new Handler(Looper.getMainLooper());

    MediaStoreHelper(Context context, MediaLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    /** Binds the helper to this context and loader, replacing an earlier one. */
    public static void init(Context context, MediaLoader loader) {
        // Any earlier helper is shut down first, but a scan already queued there still runs and
        // delivers its result.
        release();
        instance = new MediaStoreHelper(context, loader);
    }

    public static MediaStoreHelper getInstance() {
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.executor.shutdown();
            instance.context = null;
        }
        instance = null;
    }

    public void setListener(MediaLoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        // The context is captured now because release nulls the field; a queued scan keeps the
        // context it was given.
        final Context ctx = context;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final MediaLoadResult result = loader.loadMedia(ctx);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMediaLoaded(result);
                        }
                    }
                });
            }
        });
    }
}
