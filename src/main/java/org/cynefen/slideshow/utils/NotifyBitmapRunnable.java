/*
 * Runs on the transition loader's handler thread and hands the loaded bitmap, possibly null, with
 * the loader's resource to onSuccess when a listener is set.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;

class NotifyBitmapRunnable implements Runnable {

    final Bitmap bitmap;
    final TransBitmapLoadRunnable task;

    NotifyBitmapRunnable(TransBitmapLoadRunnable task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (task.loader.listener != null) {
            task.loader.listener.onSuccess(bitmap, task.loader.res);
        }
    }
}
