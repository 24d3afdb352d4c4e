/*
 * When a path-based load from LoadFilterPathRunnable reports back, posts NotifyLoadFinishRunnable
 * to the UI handler so the threads waiting on loadLock are woken. The bitmap itself is not used.
 */
package com.cynefen.videoeditor.control;

import android.graphics.Bitmap;

import app.bitmap.cache.ImageRequest;

import com.cynefen.videoeditor.resouce.InputRes;

class LoadFinishCallback implements ImageRequest.ImageRequestListener {
    final LoadFilterPathRunnable loadRunnable;

    LoadFinishCallback(LoadFilterPathRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, InputRes inputRes, String imageCachePath) {
        this.loadRunnable.playControl.uiHandler.post(new NotifyLoadFinishRunnable(this));
    }
}
