/*
 * Downloads one URL into a new file in the cache folder and records its path in preferences under
 * the task's cache key. It then decodes the file at half size and posts the bitmap to the listener
 * through the loader's handler. Any exception along the way is posted to onError instead.
 */
package com.cynefen.slideshow.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.cynefen.slideshow.gif.AsyncImageLoader.LoadListener;

import java.util.UUID;

import org.galmerix.lib.util.PreferencesUtil;

class DownloadTask implements Runnable {
    final Context context;
    final AsyncImageLoader loader;
    final LoadListener listener;
    final String cacheKey;
    final String url;

    DownloadTask(AsyncImageLoader asyncImageLoader, String url, Context context, String key, LoadListener listener) {
        this.loader = asyncImageLoader;
        this.url = url;
        this.context = context;
        this.cacheKey = key;
        this.listener = listener;
    }

    public void run() {
        Options options;
        // A random UUID per download keeps concurrent fetches, even of the same URL, from writing
        // to the same file.
        String uuid = UUID.randomUUID().toString();
        String path = AsyncImageLoader.getCacheDir() + "/" + uuid;
        try {
            this.loader.download(this.url, path);
            // The path is saved only after download returns normally, so a failed fetch leaves no
            // cache entry.
            PreferencesUtil.put(this.context, AsyncImageLoader.logTag, this.cacheKey, path);
            options = new Options();
            // Each dimension is halved, e.g. an 800×600 image decodes to 400×300.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            this.loader.mainHandler.post(new BitmapDeliverer(this, BitmapFactory.decodeFile(path, options)));
        } catch (final Exception e) {
            if (this.listener != null) {
                this.loader.mainHandler.post(new Runnable() {
                    public void run() {
                        DownloadTask.this.listener.onError(e);
                    }
                });
            }
        }
    }
}
