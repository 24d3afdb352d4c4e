/*
 * Loads one cropped image with a BitmapNotifyCallback, so waiters on the flow's lock are woken
 * once the result arrives.
 */
package org.cynefen.slideshow.view;

import org.cynefen.slideshow.utils.VideoImageRes;

class ResLoadWithCallbackTask implements Runnable {

    final PlayFlow flow;

    final VideoImageRes res;

    ResLoadWithCallbackTask(PlayFlow flow, VideoImageRes res) {
        this.flow = flow;
        this.res = res;
    }

    @Override
    public void run() {
        // Unlike ResLoadTask, this expects flow.imageLoader to exist already.
        flow.imageLoader.loadCropped(flow.context, res, new BitmapNotifyCallback(this), !flow.isSaving);
    }
}
