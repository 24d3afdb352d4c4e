/*
 * Sets a filtered preview from GPUImage.filterBitmap onto the holder's image, casting the holder
 * to PlusFilterViewHolder. Null or recycled bitmaps are skipped. The image is set directly in
 * onResult, without posting to the view.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import org.galmerix.lib.filter.gpu.core.GPUImage;

class PlusFilterResultCallback implements GPUImage.ResultListener<Bitmap> {
    final PlusFilterAdapter outer;
    final RecyclerView.ViewHolder holder;

    PlusFilterResultCallback(PlusFilterAdapter outer, RecyclerView.ViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()){
            ((PlusFilterAdapter.PlusFilterViewHolder) holder).image.setImageBitmap(bitmap);
        }
    }
}
