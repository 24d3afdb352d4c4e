/*
 * Loads one image resource, cropped, through the flow's image loader with no callback, creating
 * the loader first if it is missing. The last argument is true unless the flow is saving.
 */
package org.cynefen.slideshow.view;

import org.cynefen.slideshow.utils.VideoImageRes;

class ResLoadTask implements Runnable {

    final PlayFlow flow;

    final VideoImageRes res;

    ResLoadTask(PlayFlow flow, VideoImageRes res) {
        this.flow = flow;
        this.res = res;
    }

    @Override
    public void run() {
        if (flow.imageLoader==null){
            flow.initImageLoader();
        }
        flow.imageLoader.loadCropped(flow.context,res,null,!flow.isSaving);
    }
}
