/*
 * Transition-bitmap listener that redraws the flow's current frame when a usable bitmap arrives
 * and refresh was requested. It reports that loading has finished to any set listener on both
 * success and error; onStart does nothing.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.utils.TransBitmapLoader;

class TransitionCallback implements TransBitmapLoader.TransLoadListener {

    final PlayFlow flow;

    final boolean refresh;

    TransitionCallback(PlayFlow flow, boolean refresh) {
        this.flow = flow;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Bitmap transBitmap, TransRes transRes) {
        if (transBitmap != null && !transBitmap.isRecycled() && refresh) {
            flow.refreshFrame();
        }
        if (flow.listener != null) {
            flow.listener.onLoadFinish();
        }
    }

    @Override
    public void onError() {
        if (flow.listener != null) {
            flow.listener.onLoadFinish();
        }
    }
}
