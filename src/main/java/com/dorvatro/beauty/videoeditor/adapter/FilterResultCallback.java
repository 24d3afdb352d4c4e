/*
 * Receives a filtered preview from GPUImage.filterBitmap and posts it to the view as a
 * SetBitmapRunnable. That runnable drops it if the task has been cancelled since. Null or recycled
 * bitmaps are not posted.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.galmerix.lib.filter.gpu.core.GPUImage;

class FilterResultCallback implements GPUImage.ResultListener<Bitmap> {
    final FilterAdapter.FilterIconTask task;
    final ImageView view;

    FilterResultCallback(FilterAdapter.FilterIconTask task, ImageView view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public void onResult(Bitmap s) {
        if (s != null && !s.isRecycled())
            view.post(new SetBitmapRunnable(this, s));
    }
}
