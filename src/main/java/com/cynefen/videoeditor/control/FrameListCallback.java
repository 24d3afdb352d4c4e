/*
 * Wraps a loaded bitmap in a one-element list and passes it to a PlayControl.BitmapsCallback.
 * Nothing is delivered when no callback was given.
 */
package com.cynefen.videoeditor.control;

import android.graphics.Bitmap;

import app.bitmap.cache.ImageRequest;

import com.cynefen.videoeditor.resouce.InputRes;

import java.util.ArrayList;
import java.util.List;

class FrameListCallback implements ImageRequest.ImageRequestListener {
    final PlayControl playControl;
    final PlayControl.BitmapsCallback callback;

    FrameListCallback(PlayControl playControl, PlayControl.BitmapsCallback callback) {
        this.playControl = playControl;
        this.callback = callback;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, InputRes inputRes, String imageCachePath) {
        PlayControl.BitmapsCallback callback = this.callback;
        if (callback != null) {
            List<Bitmap> bitmaps = null;
            // A null or recycled bitmap yields a null list, not an empty one, so receivers must
            // check for null before reading it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmaps = new ArrayList<>();
                bitmaps.add(bitmap);
            }
            callback.onBitmapsReady(bitmaps);
        }
    }
}
