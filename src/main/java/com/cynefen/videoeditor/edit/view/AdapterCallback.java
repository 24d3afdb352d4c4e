/*
 * Fetches thumbnails for ImageListView's grid and passes item deletions to its listener. When an
 * item asks to be loaded, a cached bitmap is set at once on the view tagged "ImageListView" plus
 * the item's keyId. Otherwise an async load is started, and ThumbLoadedCallback sets the image
 * when it arrives.
 */
package com.cynefen.videoeditor.edit.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cynefen.videoeditor.resouce.InputRes;

import app.bitmap.cache.BitmapCache;

class AdapterCallback implements ImageListAdapter.ItemActionListener {
    final ImageListView listView;

    @Override
    public void onItemDelete(int itemIndex) {
        if(listView.listener != null)
            listView.listener.onItemRemoved(itemIndex);
        // The refresh comes after the listener call, so the grid redraws the data as the listener
        // left it.
        listView.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemNeedsLoad(InputRes res) {
        if(res == null)
            return;
        if(listView.inputOperator == null)
            return;
        // Items the operator no longer holds are skipped, so a late request for a removed item
        // does nothing.
        if(!listView.inputOperator.containsRes(res))
            return;
        if(listView.inputOperator.loader != null && !BitmapCache.released) {
            Bitmap bitmap = listView.inputOperator.loader.getCached(res.cropIconThumbPath());
            // On a miss, this method returns without touching the view; ThumbLoadedCallback sets
            // the image later.
            if(bitmap == null || bitmap.isRecycled()) {
                listView.inputOperator.loader.loadThumbAsync(listView.context.getApplicationContext(), res, new ThumbLoadedCallback(this));
                return;
            }
            if(listView.dragGridView != null) {
                // The tag format is the same one ImageListAdapter2.getView puts on its main image.
                // A row that is off screen has no matching view and is left alone.
                android.view.View view = listView.dragGridView.findViewWithTag((new StringBuilder()).append("ImageListView").append(res.keyId).toString());
                if(view != null)
                    ((ImageView)view).setImageBitmap(bitmap);
            }
        }
    }

    AdapterCallback(ImageListView listView) {
        this.listView = listView;
    }
}
