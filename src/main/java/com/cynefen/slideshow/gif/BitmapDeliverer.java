/*
 * Runs on the loader's handler thread and hands a downloaded bitmap to the task's listener, if one
 * was given; the bitmap is null when decoding failed.
 */
package com.cynefen.slideshow.gif;

import android.graphics.Bitmap;

class BitmapDeliverer implements Runnable {
    final Bitmap bitmap;
    final DownloadTask task;

    BitmapDeliverer(DownloadTask downloadTask, Bitmap bmp) {
        this.task = downloadTask;
        this.bitmap = bmp;
    }

    public void run() {
        if (this.task.listener != null) {
            this.task.listener.onSuccess(this.bitmap);
        }
    }
}
