/*
 * Maps SaveVideo events onto the service: onFinished posts success and percent changes are
 * broadcast as steps, while decoder-check, no-video-stream and audio-error events are ignored.
 */
package org.cynefen.slideshow.save;

import org.cyvirix.slideshow.save.SaveVideo;

class SaveVideoCallback implements SaveVideo.OnVideoProcessListener {
    final ConvertService service;

    SaveVideoCallback(ConvertService _service) {
        service = _service;
    }

    /**
     * A stop here is reported as failure, not as stateStopped.
     */
    @Override
    public void onStopped() {
        this.service.postFailed();
    }

    @Override
    public void onDecoderChecked(boolean hasVideoTrack) {

    }

    @Override
    public void onNoVideoStream() {

    }

    @Override
    public void onAudioError() {

    }

    @Override
    public void onFinished() {
        this.service.postSuccess();
    }

    @Override
    public void onPercentChanged(int percent) {
        // Progress is broadcast as a whole percent.
        this.service.broadcastProgress(percent);
    }
}
