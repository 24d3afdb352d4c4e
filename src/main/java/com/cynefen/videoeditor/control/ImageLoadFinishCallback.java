/*
 * Ends an image load started by LoadFilterResourceRunnable by posting NotifyLoadWaitRunnable to
 * the UI handler, which wakes the threads waiting on PlayControl.loadLock.
 */
package com.cynefen.videoeditor.control;

import android.graphics.Bitmap;
import android.util.Log;

import app.bitmap.cache.ImageRequest;

import com.cynefen.videoeditor.resouce.InputRes;

class ImageLoadFinishCallback implements ImageRequest.ImageRequestListener {
    final LoadFilterResourceRunnable handler;

    ImageLoadFinishCallback(LoadFilterResourceRunnable handler) {
        this.handler = handler;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, InputRes inputRes, String imageCachePath) {
        // Only a successful load is logged. The wake-up below is posted whether or not a bitmap
        // arrived, so a failed load still releases the waiters.
        if (bitmap != null && !bitmap.isRecycled() && imageCachePath != null) {
            Log.i("PlayControl", "ImageLoader load finish ！！！:" + imageCachePath);
        }
        this.handler.playControl.uiHandler.post(new NotifyLoadWaitRunnable(this));
    }
}
