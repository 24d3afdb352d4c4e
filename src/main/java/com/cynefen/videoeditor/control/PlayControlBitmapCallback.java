/*
 * Delivers the result of a bitmap load to a PlayControl.BitmapsCallback as a list holding that
 * single bitmap. The result is dropped when no callback is set.
 */
package com.cynefen.videoeditor.control;

import android.graphics.Bitmap;

import app.bitmap.cache.ImageRequest;

import com.cynefen.videoeditor.resouce.InputRes;

import java.util.ArrayList;
import java.util.List;

class PlayControlBitmapCallback implements ImageRequest.ImageRequestListener {
    final PlayControl playControl;
    final PlayControl.BitmapsCallback callback;

    PlayControlBitmapCallback(PlayControl playControl, PlayControl.BitmapsCallback callback) {
        this.playControl = playControl;
        this.callback = callback;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, InputRes inputRes, String imageCachePath) {
        PlayControl.BitmapsCallback callback = this.callback;
        if (callback != null) {
            List<Bitmap> bitmaps = null;
            // A usable bitmap gives a list of one. A null or recycled bitmap gives a null list,
            // which the receiver must handle.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmaps = new ArrayList<>();
                bitmaps.add(bitmap);
            }
            callback.onBitmapsReady(bitmaps);
        }
    }
}
