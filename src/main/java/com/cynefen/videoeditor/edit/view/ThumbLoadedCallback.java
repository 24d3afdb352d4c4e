/*
 * Receives the result of an async thumbnail load started by AdapterCallback and sets it on the
 * grid image tagged "ImageListView" plus the resource's keyId. A null or recycled bitmap and a
 * null resource are ignored. If no shown row carries the tag, nothing is set.
 */
package com.cynefen.videoeditor.edit.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cynefen.videoeditor.resouce.InputRes;

import app.bitmap.cache.ImageRequest;

class ThumbLoadedCallback implements ImageRequest.ImageRequestListener {
    final AdapterCallback owner;

    @Override
    public void onBitmapReady(Bitmap bitmap, InputRes inputres, String s) {
        if(bitmap == null || bitmap.isRecycled())
            return;
        if(inputres == null)
            return;
        if(owner.listView.dragGridView != null) {
            android.view.View view = owner.listView.dragGridView.findViewWithTag((new StringBuilder()).append("ImageListView").append(inputres.keyId).toString());
            if(view != null)
                ((ImageView)view).setImageBitmap(bitmap);
        }
    }

    ThumbLoadedCallback(AdapterCallback owner) {
        this.owner = owner;
    }
}
