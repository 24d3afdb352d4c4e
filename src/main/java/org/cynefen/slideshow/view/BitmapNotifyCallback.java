/*
 * Image-load callback that, whatever the result, posts a NotifyTask to the flow's handler, which
 * wakes threads waiting on the flow's lock; the bitmap itself is not passed on.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.cynefen.slideshow.utils.ImageRequest;
import org.cynefen.slideshow.utils.VideoImageRes;

class BitmapNotifyCallback implements ImageRequest.LoadCallback {

    final ResLoadWithCallbackTask owner;

    BitmapNotifyCallback(ResLoadWithCallbackTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bitmap bitmap, VideoImageRes res, String mnType) {
        if (bitmap != null && !bitmap.isRecycled()) {
        }
        owner.flow.handler.post(new NotifyTask(this));
    }
}
