/*
 * Receives the result of a UriBitmapLoader load and passes the first two bitmaps to EditActivity.
 * The first becomes the displayed and GPU-filtered image, and the second is handed to the filter.
 */
package org.cynefen.slideshow.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.util.List;

import org.cynefen.slideshow.utils.UriBitmapLoader;
import org.bridazo.musicvideo.slideshowtemp.R;

class BitmapLoadCallback implements UriBitmapLoader.LoadCallback {
    final EditActivity activity;

    BitmapLoadCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(List<Bitmap> bmps) {
        // At least two entries are required because index 1 is read below, so a one-element list
        // returns here just as a null or empty list does.
        if (bmps == null || bmps.size() <= 1) {
            Log.i("Test", "bmps is null or size is 0 !!!");
            return;
        }
        Bitmap source = bmps.get(0);
        // A null or recycled first bitmap is skipped, but the second bitmap is still checked and
        // used.
        if (source == null || source.isRecycled()) {
            Log.i("Test", "bmp is null or isRecycled !!!");
        } else {
            this.activity.bitmap = source;
            Log.i("Test", "get srcBmp !!!");
            ((ImageView) this.activity.findViewById(R.id.imgView)).setImageBitmap(source);
            // The GPU view gets the same bitmap that was just stored, so the plain ImageView and
            // the GPU view show one image.
            this.activity.gpuImageView.setImage(this.activity.bitmap);
        }
        Bitmap overlay = bmps.get(1);
        if (overlay != null && !overlay.isRecycled()) {
            this.activity.thumbnail = overlay;
            Log.i("Test", "get srcBmp2 !!!");
            this.activity.filter.setBitmap(this.activity.thumbnail);
        }
    }

    @Override
    public void onFailed() {
        Log.i("Test", "onBitmapCriopFaile !!!");
    }
}
