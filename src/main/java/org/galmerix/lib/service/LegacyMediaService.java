/*
 * Each start call runs MediaLoader.loadMedia on a fresh thread and posts the result, including
 * null, to the Handler. The Handler belongs to the thread that built this service, so the service
 * must be built on a thread that has a Looper.
 */
package org.galmerix.lib.service;

import android.content.Context;
import android.os.Handler;

/** Scans photos on a new thread per start and delivers on the creating thread. */
public class LegacyMediaService {
    private final Context context;
    private final MediaLoader loader;
    private final Handler handler = new Handler();
    MediaLoadListener listener;

    public LegacyMediaService(Context context, MediaLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    public void setListener(MediaLoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaLoadResult result = loader.loadMedia(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read at delivery time, so one set or cleared after start
                        // still applies.
                        if (listener != null) {
                            listener.onMediaLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }
}
