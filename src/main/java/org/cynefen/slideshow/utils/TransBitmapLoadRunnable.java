/*
 * Loads the single transition bitmap for a TransBitmapLoader on a worker thread, using the shared
 * cache when available, and posts the result to onSuccess through the loader's handler.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.cynefen.slideshow.trans.TransRes;

class TransBitmapLoadRunnable implements Runnable {
    final TransBitmapLoader loader;

    final ImageLoader cache;

    TransBitmapLoadRunnable(TransBitmapLoader loader, ImageLoader cache) {
        this.loader = loader;
        this.cache = cache;

    }

    @Override
    public void run() {
        try {
            if (loader.listener != null || loader.res == null) {
                // onStart is called directly on this worker thread, not through the handler.
                loader.listener.onStart();
            }
            long t1 = System.currentTimeMillis();
            Bitmap b = null;
            // The cache key depends on where the resource lives: the asset file name, or the local
            // path of a downloaded online resource; other cases skip the cache.
            if (cache != null && !cache.isReleased()) {
                if (loader.res.getResSaveType() == TransRes.ResSaveType.ASSETS) {
                    b = cache.peekBitmap(loader.res.getFileName());
                } else if (loader.res.getResSaveType() == TransRes.ResSaveType.ONLINE
                        && loader.res.isDownLoad()) {
                    b = cache.peekBitmap(loader.res.getLocalSdPath());
                }
            }

            // For any other save type, or an online resource not yet downloaded, b stays null and
            // null is delivered to onSuccess.
            if (b == null || b.isRecycled()) {

                if (loader.res.getResSaveType() == TransRes.ResSaveType.ASSETS) {

                    b = BitmapFactory.decodeStream(loader.context.getAssets().open(loader.res.getFileName()));

                } else if (loader.res.getResSaveType() == TransRes.ResSaveType.ONLINE
                        && loader.res.isDownLoad()) {

                    b = BitmapFactory.decodeFile(loader.res.getLocalSdPath());

                }
            }
            long t2 = System.currentTimeMillis();
            // Logs the milliseconds spent on lookup and decoding.
            Log.i("SlideShow", "getImage coast:" + (t2 - t1));

            if (cache != null && !cache.isReleased() && b != null && !b.isRecycled()) {
                if (loader.res.getResSaveType() == TransRes.ResSaveType.ASSETS) {
                    cache.cacheBitmap(loader.res.getFileName(), b);

                } else if (loader.res.getResSaveType() == TransRes.ResSaveType.ONLINE
                        && loader.res.isDownLoad()) {

                    cache.cacheBitmap(loader.res.getLocalSdPath(), b);
                }

            }

            loader.handler.post(new NotifyBitmapRunnable(this, b));
        } catch (Exception e) {
            // Errors reach onError on this worker thread, bypassing the handler.
            if (loader.listener != null) {
                loader.listener.onError();
            }
        }
    }

}
