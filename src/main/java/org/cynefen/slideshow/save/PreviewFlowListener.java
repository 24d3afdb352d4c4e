/*
 * Connects PlayFlow playback events to a VideoExporter: bitmap changes, filter changes and render
 * start and end go to its videoFilter, and playback position becomes export progress. Events that
 * do not touch the output have empty handlers, and each videoFilter call is skipped while
 * videoFilter is null.
 */
package org.cynefen.slideshow.save;

import android.graphics.Bitmap;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.cynefen.slideshow.view.PlayFlow;

class PreviewFlowListener implements PlayFlow.PlayFlowListener {
    final VideoExporter encoder;

    PreviewFlowListener(VideoExporter _encoder) {
        encoder = _encoder;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onPositionProgress(float ratio) {
    }

    @Override
    public void onSeek(int time) {
    }

    @Override
    public void onTransitionChanged(int x, int y, int width,
            int height, String text, float fontSize, float ratio) {
    }

    @Override
    public void onBitmapChanged(Bitmap bmp) {
        if (bmp != null) {
            bmp.isRecycled();
        }

        if(this.encoder.videoFilter !=null){
            this.encoder.videoFilter.setBitmap(bmp, false);
        }
    }

    @Override
    public void onFilterChanged(GPUImageFilter filter) {
        if(this.encoder.videoFilter !=null){
            this.encoder.videoFilter.setFilter(filter);
        }
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onPlayEnd() {
    }

    /**
     * Time is clamped to 0..totalDuration, and time/totalDuration is reported scaled by mainRatio;
     * for example time 5000 of 10000 with mainRatio 0.8 reports 0.4.
     */
    @Override
    public void onPositionChanged(int time) {
        if (this.encoder.listener != null) {
            if (time < 0) {
                time = 0;
            }
            if (time > this.encoder.totalDuration) {
                time = this.encoder.totalDuration;
            }

            this.encoder.listener
                    .onProgress((time * 1.0f / (this.encoder.totalDuration * 1.0f))
                            * this.encoder.mainRatio);
        }
    }

    @Override
    public void onRequestRender() {
        if(this.encoder.videoFilter !=null){
            this.encoder.videoFilter.requestRender();
        }
    }

    @Override
    public void onRenderEnd() {
        if(this.encoder.videoFilter !=null){
            this.encoder.videoFilter.endRender();
        }
    }
}
