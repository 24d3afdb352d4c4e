/*
 * Posts prepareSlice to the flow handler only for a non-null, unrecycled bitmap. A null or
 * recycled result leaves the slices unprepared.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.cynefen.slideshow.utils.ImageRequest;
import org.cynefen.slideshow.utils.VideoImageRes;

class TransImageLoadCallback implements ImageRequest.LoadCallback {
    final LoadTransResRunnable owner;

    TransImageLoadCallback(LoadTransResRunnable runnable) {
        this.owner = runnable;
    }

    public void onResult(Bitmap bitmap, VideoImageRes imageRes, String backgrund) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.owner.owner.flow.handler.post(new PrepareSliceOnLoadRunnable(this));
        }
    }
}
