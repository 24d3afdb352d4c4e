/*
 * Delivers an asynchronously loaded filter icon into the ImageView of the ViewHolder it was made
 * for.
 */
package org.cynefen.slideshow.filter;

import android.graphics.Bitmap;

import org.galmerix.lib.resource.OnBitmapLoadListener;

class FilterIconCallback implements OnBitmapLoadListener {

    final FilterAdapter.ViewHolder holder;
    final FilterAdapter adapter;

    FilterIconCallback(FilterAdapter adapter, FilterAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored, which leaves the image cleared.
        if (bitmap != null && !bitmap.isRecycled()) {
            holder.image.setImageBitmap(bitmap);
        }
    }
}
