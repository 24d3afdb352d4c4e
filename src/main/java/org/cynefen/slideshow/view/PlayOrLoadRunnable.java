/*
 * Either resumes play through startPlay(false, false) or, when not playing, warms the image loader
 * ahead of use. It requests the current transition's second file and the cropped image of the next
 * resource, each with no callback.
 */
package org.cynefen.slideshow.view;

import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.utils.ImageLoader;
import org.cynefen.slideshow.utils.VideoImageRes;

class PlayOrLoadRunnable implements Runnable {
    final PlayFlow flow;
    final boolean playing;

    PlayOrLoadRunnable(PlayFlow flow, boolean playing) {
        this.flow = flow;
        this.playing = playing;
    }

    public void run() {
        if (this.playing) {
            this.flow.startPlay(false, false);
            return;
        }
        ImageLoader loader = this.flow.imageLoader;
        // A live loader and a non-empty image list are required as well.
        if (loader != null && !loader.isReleased() && this.flow.imageResList != null && this.flow.imageResList.size() > 0 && this.flow.currentRes != null) {
            // Skipped until a current resource has been selected.
            TransRes transRes = this.flow.currentRes.getTransRes();
            if (transRes != null && transRes.getResType() == TransRes.ResType.MUTIPLE_IMAGES_IN_ONE) {
                String filename = transRes.getFileName2();
                if (filename != null) {
                    this.flow.imageLoader.loadImage(this.flow.context, filename, transRes.getResSaveType() == TransRes.ResSaveType.ASSETS, null, !this.flow.isSaving);
                }
            }
            // A null next resource means no cropped image is requested.
            VideoImageRes vimg = this.flow.getNextRes(this.flow.currentRes);
            if (vimg != null) {
                this.flow.imageLoader.loadCropped(this.flow.context, vimg, null, !this.flow.isSaving);
            }
        }
    }
}
