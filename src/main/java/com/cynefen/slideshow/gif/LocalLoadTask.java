/*
 * Decodes an already cached file on a pool thread with the same half-size options as DownloadTask,
 * then posts the result through the loader's handler. A file that cannot be decoded yields null,
 * which still goes to onSuccess; onError is never called here.
 */
package com.cynefen.slideshow.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.cynefen.slideshow.gif.AsyncImageLoader.LoadListener;

class LocalLoadTask implements Runnable {
    final AsyncImageLoader loader;
    final String path;
    final LoadListener listener;

    LocalLoadTask(AsyncImageLoader asyncImageLoader, String p, LoadListener listener) {
        this.loader = asyncImageLoader;
        this.path = p;
        this.listener = listener;
    }

    public void run() {
        Options options = new Options();
        options.inSampleSize = 2;
        options.inPurgeable = true;
        options.inInputShareable = true;
        final Bitmap bmp = BitmapFactory.decodeFile(this.path, options);
        this.loader.mainHandler.post(new LocalBitmapDeliverer(this, bmp));
    }
}
