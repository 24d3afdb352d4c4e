package com.dorvatro.beauty.videoeditor.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import org.galmerix.lib.callback.BitmapCallback;

/**
 * Sets the loaded icon of a type-1 filter onto the holder that asked for it.
 */
class FilterIconCallback implements BitmapCallback {
    final FilterAdapter outer;
    final RecyclerView.ViewHolder holder;
    private final int position;

    FilterIconCallback(FilterAdapter outer, RecyclerView.ViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
        this.position = holder.getLayoutPosition();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored so that a recycled bitmap is never drawn. The
        // holder may by now be bound to another item, in which case the icon is dropped.
        if (bitmap != null && !bitmap.isRecycled() && holder.getLayoutPosition() == position){
            ((FilterAdapter.FilterViewHolder) holder).image.setImageBitmap(bitmap);
        }
    }
}
