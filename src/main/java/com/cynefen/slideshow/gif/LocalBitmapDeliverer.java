/*
 * Runs on the loader's handler and passes a bitmap decoded from the cache to the listener, if one
 * was given; the bitmap is null when the file could not be decoded.
 */
package com.cynefen.slideshow.gif;

import android.graphics.Bitmap;

class LocalBitmapDeliverer implements Runnable {
    final Bitmap bitmap;
    final LocalLoadTask task;

    LocalBitmapDeliverer(LocalLoadTask task, Bitmap bmp) {
        this.task = task;
        this.bitmap = bmp;
    }

    public void run() {
        if (this.task.listener != null) {
            this.task.listener.onSuccess(this.bitmap);
        }
    }
}
