/*
 * Loads one transition resource bitmap in the background; load builds a loader, sets the listener
 * and starts it, and results arrive through the handler created with this object.
 */
package org.cynefen.slideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import org.cynefen.slideshow.trans.TransRes;

public class TransBitmapLoader {

    Context context;
    TransLoadListener listener;

    TransRes res;
    private boolean useCache = false;

    public interface TransLoadListener {
        void onSuccess(Bitmap b, TransRes res);

        void onError();

        void onStart();
    }

    public TransBitmapLoader(Context context, TransRes res, boolean useCache) {
        this.context = context;
        this.res = res;

        this.useCache = useCache;
    }

    public static void load(Context context, TransRes res, TransLoadListener listener, boolean useCache) {

        TransBitmapLoader loader = new TransBitmapLoader(context, res, useCache);
        loader.setListener(listener);
        loader.start();
    }

    /**
     * Needs a Looper on the constructing thread, where success callbacks then run.
     */
    final Handler handler = new Handler();

    public void start() {
        // The cache comes from ImageLoader.getInstance() whatever useCache is, so caching depends
        // on that instance being non-null and not released.
        ImageLoader cache = ImageLoader.getInstance();
        if (useCache) {
            cache = ImageLoader.getInstance();
        }
        new Thread(new TransBitmapLoadRunnable(this, cache)).start();
    }

    public void setListener(TransLoadListener listener) {
        this.listener = listener;
    }

}
