package com.dorvatro.beauty.videoeditor.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import org.galmerix.lib.callback.BitmapCallback;

/**
 * Sets a type-1 icon for PlusFilterAdapter; the holder may by now show another item.
 */
class PlusFilterIconCallback implements BitmapCallback {
    final PlusFilterAdapter outer;
    final RecyclerView.ViewHolder holder;

    PlusFilterIconCallback(PlusFilterAdapter outer, RecyclerView.ViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Null or recycled bitmaps are skipped so that no recycled bitmap is drawn.
        if (bitmap != null && !bitmap.isRecycled()){
            ((PlusFilterAdapter.PlusFilterViewHolder) holder).image.setImageBitmap(bitmap);
        }
    }
}
