/*
 * Image-load callback that, once a usable bitmap arrives, posts a FlowStepTask to the flow's
 * handler so playback resumes on that thread, and tells any set listener that loading has
 * finished.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.cynefen.slideshow.utils.ImageRequest;
import org.cynefen.slideshow.utils.VideoImageRes;

class BitmapLoadCallback implements ImageRequest.LoadCallback {

    final PlayFlow flow;

    BitmapLoadCallback(PlayFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onResult(Bitmap bitmap, VideoImageRes res, String mnType) {
        if (bitmap != null && !bitmap.isRecycled()) {
            flow.handler.post(new FlowStepTask(this));
        }
        if (flow.listener != null) {
            flow.listener.onLoadFinish();
        }
    }
}
