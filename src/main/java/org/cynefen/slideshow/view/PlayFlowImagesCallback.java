/*
 * Reacts to a batch image load by posting a follow-up step, chosen by mode, onto the flow handler.
 * It then reports onPlayPaused on success and on error alike. A null, empty or recycled first
 * result skips every follow-up.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import java.util.List;

import org.cynefen.slideshow.utils.SlideImageLoader;
import org.cynefen.slideshow.utils.VideoImageRes;

class PlayFlowImagesCallback implements SlideImageLoader.ImageLoadListener {
    final PlayFlow flow;
    final int mode;

    PlayFlowImagesCallback(PlayFlow flow, int mode) {
        this.flow = flow;
        this.mode = mode;
    }

    public void onStart() {
        if (this.flow.listener != null) {
            this.flow.listener.onPlayStart();
        }
    }

    public void onSuccess(List<Bitmap> results, List<VideoImageRes> mResList) {
        boolean should = true;
        if (!(results == null || results.size() <= 0 || results.get(0) == null || results.get(0).isRecycled())) {
            if (this.mode == 10) {
                this.flow.handler.post(new StartTransRunnable(this));
            } else if (this.mode == 12) {
                this.flow.handler.post(new ContinuePlayRunnable(this));
            } else if ((this.mode != 1 && this.mode != 4) || results.size() < 2) {
                should = true;
            } else if (results.get(1) == null || results.get(1).isRecycled()) {
                should = false;
            } else if (this.mode == 1) {
                this.flow.handler.post(new PrepareSliceRunnable(this));
            }
            // Mode 5 always loads the transition resource, while mode 4 does so only if should
            // stayed true.
            if ((should && this.mode == 4) || this.mode == 5) {
                this.flow.handler.post(new LoadTransResRunnable(this));
            }
        }
        if (this.flow.listener != null) {
            this.flow.listener.onPlayPaused();
        }
    }

    public void onError() {
        if (this.flow.listener != null) {
            this.flow.listener.onPlayPaused();
        }
    }
}
