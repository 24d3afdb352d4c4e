/*
 * Bridges PlayFlow callbacks to SlideView. Play state, position, image and transition events go to
 * the SlideView listener when one is set. Filter changes, render requests and sticker updates are
 * posted to the view's handler so they run on its thread. Bitmaps go to the GPU view directly
 * without rendering, and onRequestRender draws them.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

class SlideViewPlayListener implements PlayFlow.PlayFlowListener {
    final SlideView slideView;

    SlideViewPlayListener(SlideView slideView) {
        this.slideView = slideView;
    }

    public void onPlayStart() {
        if (this.slideView.listener != null) {
            this.slideView.listener.onPlayStart();
        }
    }

    public void onPlayPaused() {
        if (this.slideView.listener != null) {
            this.slideView.listener.onPlayPaused();
        }
    }

    public void onPlayEnd() {
        if (this.slideView.listener != null) {
            this.slideView.listener.onPlayEnd();
        }
    }

    public void onPositionChanged(int totalTime) {
        if (this.slideView.listener != null) {
            this.slideView.listener.onPositionChanged(totalTime);
        }
        // Sticker time follows the position even when no listener is set.
        this.slideView.updateStickerTime(totalTime);
    }

    public void onImageChanged(int position) {
        if (this.slideView.listener != null) {
            this.slideView.listener.onImageChanged(position);
        }
    }

    public void onImagePrepared(int position) {
    }

    public void onBitmapChanged(Bitmap bitmap) {
        this.slideView.imageView.setImageWithOutRender(bitmap);
    }

    public void onFilterChanged(GPUImageFilter filter) {
        this.slideView.handler.post(new SetFilterRunnable(this, filter));
    }

    public void onRequestRender() {
        this.slideView.handler.post(new RenderRunnable(this));
    }

    public void onPositionProgress(float time) {
        // The time chooses which stickers are visible. Nothing is posted while the view has no
        // sticker manager.
        this.slideView.updateStickersAt(time);
    }

    public void onTransitionChanged(int zoom_mode, int tran_type, int tran_level, int max_level, String simple_name, float startPosX, float startPosY) {
        if (this.slideView.listener != null) {
            this.slideView.listener.onTransitionChanged(zoom_mode, tran_type, tran_level, max_level, simple_name, startPosX, startPosY);
        }
    }
}
