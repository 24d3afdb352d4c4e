/*
 * Receives an asynchronously loaded filter icon and puts it into the icon view of the holder it
 * was created for; a null bitmap leaves the view unchanged.
 */
package meltavik.best.libfacestickercamera.resource.adapter;

import android.graphics.Bitmap;

import org.galmerix.lib.resource.OnBitmapLoadListener;

class ImageBitmapCallback implements OnBitmapLoadListener {
    final FilterAdapter outerAdapter;
    final FilterAdapter.ViewHolder holder;

    ImageBitmapCallback(FilterAdapter outerAdapter, FilterAdapter.ViewHolder holder) {
        this.outerAdapter = outerAdapter;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            holder.iconImage.setImageBitmap(bitmap);
        }
    }
}
