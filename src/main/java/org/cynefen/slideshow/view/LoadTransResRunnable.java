/*
 * When the current resource's transition is of type MUTIPLE_IMAGES_IN_ONE, loads that transition's
 * second file through the image loader. Once that bitmap arrives, TransImageLoadCallback prepares
 * the slices. Nothing is requested when there is no current resource, no transition, or a null or
 * released loader.
 */
package org.cynefen.slideshow.view;

import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.utils.ImageLoader;

class LoadTransResRunnable implements Runnable {
    final PlayFlowImagesCallback owner;

    LoadTransResRunnable(PlayFlowImagesCallback callback) {
        this.owner = callback;
    }

    public void run() {
        if (this.owner.flow.currentRes != null) {
            TransRes transRes = this.owner.flow.currentRes.getTransRes();
            if (transRes != null && transRes.getResType() == TransRes.ResType.MUTIPLE_IMAGES_IN_ONE) {
                ImageLoader loader = this.owner.flow.imageLoader;
                if (loader != null && !loader.isReleased()) {
                    // The file is read from assets only when the transition's save type is ASSETS.
                    this.owner.flow.imageLoader.loadImage(this.owner.flow.context, transRes.getFileName2(), transRes.getResSaveType() == TransRes.ResSaveType.ASSETS, new TransImageLoadCallback(this), !this.owner.flow.isSaving);
                }
            }
        }
    }
}
