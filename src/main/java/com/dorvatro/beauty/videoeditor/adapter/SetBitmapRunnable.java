package com.dorvatro.beauty.videoeditor.adapter;

import android.graphics.Bitmap;

/**
 * Main-thread step that puts a filtered preview onto its target view, unless its task has been
 * cancelled since.
 */
class SetBitmapRunnable implements Runnable {
    final FilterResultCallback callback;
    final Bitmap bitmap;

    SetBitmapRunnable(FilterResultCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!callback.task.isCancelled()) {
            callback.view.setImageBitmap(bitmap);
        }
    }
}
