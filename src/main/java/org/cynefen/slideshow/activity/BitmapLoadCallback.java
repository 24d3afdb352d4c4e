package org.cynefen.slideshow.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.util.List;

import org.cynefen.slideshow.utils.UriBitmapLoader;
import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * Receives loaded bitmaps: index 0 is the source image, index 1 the overlay.
 */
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
        // At least two bitmaps are required, since index 1 is read unconditionally below.
        if (bmps == null || bmps.size() <= 1) {
            Log.i("Test", "bmps is null or size is 0 !!!");
            return;
        }
        // A null or recycled source is skipped, but the overlay is still applied.
        Bitmap bmp0 = bmps.get(0);
        if (bmp0 == null || bmp0.isRecycled()) {
            Log.i("Test", "bmp is null or isRecycled !!!");
        } else {
            this.activity.bitmap = bmp0;
            Log.i("Test", "get srcBmp !!!");
            ((ImageView) this.activity.findViewById(R.id.imgView)).setImageBitmap(bmp0);
            this.activity.gpuImageView.setImage(this.activity.bitmap);
        }
        // The overlay is set only when it is usable; otherwise the filter keeps its current
        // overlay.
        Bitmap bmp1 = bmps.get(1);
        if (bmp1 != null && !bmp1.isRecycled()) {
            this.activity.thumbnail = bmp1;
            Log.i("Test", "get srcBmp2 !!!");
            this.activity.filter.setBitmap(this.activity.thumbnail);
        }
    }

    @Override
    public void onFailed() {
        Log.i("Test", "onBitmapCriopFaile !!!");
    }
}
