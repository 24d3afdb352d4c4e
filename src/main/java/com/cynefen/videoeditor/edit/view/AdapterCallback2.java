/*
 * Fills in thumbnails that ImageListAdapter2 reports missing for ImageListView2's grid. A bitmap
 * already in the loader cache is placed on the matching view at once; otherwise an async load is
 * started and ThumbLoadedCallback2 places the result.
 */
package com.cynefen.videoeditor.edit.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cynefen.videoeditor.resouce.InputRes;

import app.bitmap.cache.BitmapCache;

class AdapterCallback2 implements ImageListAdapter2.OnThumbMissingListener {
    final ImageListView2 listView2;

    @Override
    public void onThumbMissing(InputRes res) {
        if(res == null)
            return;
        if(listView2.inputOperator == null)
            return;
        // Resources the operator no longer holds are ignored.
        if(!listView2.inputOperator.containsRes(res))
            return;
        if(listView2.inputOperator.loader != null && !BitmapCache.released) {
            // This is the same cache key getView reads, so a bitmap that arrived since that bind
            // is used without a second load.
            Bitmap bitmap = listView2.inputOperator.loader.getCached(res.cropIconThumbPath());
            if(bitmap == null || bitmap.isRecycled()) {
                listView2.inputOperator.loader.loadThumbAsync(listView2.context.getApplicationContext(), res, new ThumbLoadedCallback2(this));
                return;
            }
            if(listView2.gridView != null) {
                // getView sets the tag "ImageListView" plus keyId on the main image; if no bound
                // row carries it, nothing changes.
                View view = listView2.gridView.findViewWithTag((new StringBuilder()).append("ImageListView").append(res.keyId).toString());
                if(view != null)
                    ((ImageView)view).setImageBitmap(bitmap);
            }
        }
    }

    AdapterCallback2(ImageListView2 listView2) {
        this.listView2 = listView2;
    }
}
