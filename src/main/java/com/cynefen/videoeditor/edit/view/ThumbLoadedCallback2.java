/*
 * Completes a thumbnail load started by AdapterCallback2. A usable bitmap is set on the
 * ImageListView2 grid view tagged "ImageListView" plus keyId, the tag getView gives main images.
 * If that row has scrolled away or been bound to another resource, no view carries the tag and the
 * bitmap is not shown.
 */
package com.cynefen.videoeditor.edit.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cynefen.videoeditor.resouce.InputRes;

import app.bitmap.cache.ImageRequest;

class ThumbLoadedCallback2 implements ImageRequest.ImageRequestListener {
    final AdapterCallback2 owner;

    @Override
    public void onBitmapReady(Bitmap bitmap, InputRes inputres, String s) {
        if(bitmap == null || bitmap.isRecycled())
            return;
        if(inputres == null)
            return;
        if(owner.listView2.gridView != null) {
            View view = owner.listView2.gridView.findViewWithTag((new StringBuilder()).append("ImageListView").append(inputres.keyId).toString());
            if(view != null)
                ((ImageView)view).setImageBitmap(bitmap);
        }
    }

    ThumbLoadedCallback2(AdapterCallback2 owner) {
        this.owner = owner;
    }
}
