/*
 * Theme-load listener that forwards the loader's start and error events to the flow's listener. On
 * success it schedules a PlayFlowRefreshTask 10 ms later on the flow's handler, carrying the
 * restart flag it was built with.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.cynefen.slideshow.theme.ThemeLayer;
import org.cynefen.slideshow.utils.ThemeImageLoader;

import java.util.List;

class ResLoadCallback implements ThemeImageLoader.ThemeLoadListener {

    final PlayFlow flow;

    final boolean restart;

    ResLoadCallback(PlayFlow flow, boolean restart) {
        this.flow = flow;
        this.restart = restart;
    }

    @Override
    public void onStart() {
        if (flow.listener !=null){
            flow.listener.onLoadStart();
        }
    }

    @Override
    public void onSuccess(List<Bitmap> bitmaps, List<ThemeLayer> themeLayers) {
        // The loaded bitmaps and layers are not used here; the refresh only reports completion and
        // may resume play.
        flow.handler.postDelayed(new PlayFlowRefreshTask(this), 10);
    }

    @Override
    public void onError() {
        if (flow.listener !=null){
            flow.listener.onLoadFinish();
        }
    }
}
