package com.dorvatro.beauty.videoeditor.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import org.galmerix.lib.callback.BitmapCallback;

/**
 * Sets a type-1 icon for PlusFilterAdapter, unless the holder by now shows another item.
 */
class PlusFilterIconCallback implements BitmapCallback {
    final PlusFilterAdapter outer;
    final RecyclerView.ViewHolder holder;
    private final int position;

    PlusFilterIconCallback(PlusFilterAdapter outer, RecyclerView.ViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
        this.position = holder.getLayoutPosition();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Null or recycled bitmaps are skipped so that no recycled bitmap is drawn, and so is an
        // icon whose holder is by now bound to another item.
        if (bitmap != null && !bitmap.isRecycled() && holder.getLayoutPosition() == position){
            ((PlusFilterAdapter.PlusFilterViewHolder) holder).image.setImageBitmap(bitmap);
        }
    }
}
