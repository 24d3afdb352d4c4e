/*
 * Turns one finished bitmap load into the list form that a PlayControl.BitmapsCallback takes, and
 * logs a marker each time a load reports back.
 */
package com.cynefen.videoeditor.control;

import android.graphics.Bitmap;
import android.util.Log;

import app.bitmap.cache.ImageRequest;

import com.cynefen.videoeditor.resouce.InputRes;

import java.util.ArrayList;
import java.util.List;

class AsyncCropFrameCallback implements ImageRequest.ImageRequestListener {
    final PlayControl playControl;
    final PlayControl.BitmapsCallback callback;

    AsyncCropFrameCallback(PlayControl playControl, PlayControl.BitmapsCallback callback) {
        this.playControl = playControl;
        this.callback = callback;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, InputRes inputRes, String imageCachePath) {
        Log.i("PlayControl", "-----------AsyncCropVideoFrame----------");
        if (this.callback != null) {
            List<Bitmap> bitmaps = null;
            // A null or recycled bitmap is passed on as a null list rather than an empty one, so
            // the receiver has to handle null. When no callback was given, the result is dropped
            // without being delivered.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmaps = new ArrayList<>();
                bitmaps.add(bitmap);
            }
            this.callback.onBitmapsReady(bitmaps);
        }
    }
}
