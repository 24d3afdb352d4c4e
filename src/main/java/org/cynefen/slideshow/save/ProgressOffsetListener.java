/*
 * Maps a stage's progress into the overall range as offset plus ratio times transRatio, and tells
 * the listener only when the whole percent changes; for example offset 0.8, transRatio 0.2 and
 * ratio 0.5 give 0.9, which is 90 percent.
 */
package org.cynefen.slideshow.save;

import video.slideshow.export.ProgressListener;

class ProgressOffsetListener implements ProgressListener.ProgressCallback {
    final VideoExporter encoder;
    final float offset;

    ProgressOffsetListener(VideoExporter _encoder, float _offset) {
        this.encoder = _encoder;
        this.offset=_offset;
    }

    @Override
    public void onProgress(float ratio) {
    	ratio=offset+ratio*encoder.transRatio;
        int progress = (int) (100 * ratio);
        if (progress != this.encoder.progress) {
            this.encoder.progress = progress;
            if (encoder.listener != null) {
                encoder.listener.onProgress(ratio);
            }
        }
    }
}
