/*
 * Handles a CodecProbe result. When ready, it starts an H.264 encoder at the probe's width and
 * height; the bit rate is presetValue, or a value the owner computes from size and videoRate when
 * presetValue is not positive. On success the size goes to the listener. An encoder failure or a
 * probe error releases the encoder, then starts the owner's fallback with the same path if both
 * dimensions are positive; otherwise it reports failure.
 */
package video.slideshow.export;

class FallbackCallback implements CodecProbe.Callback {
    final CodecProbe owner;
    final CodecProbe.ResultListener listener;
    final int maxBitrate;
    final String path;
    final int presetValue;
    final int videoRate;

    FallbackCallback(CodecProbe owner, int presetValue, int videoRate, int maxBitrate, String path, CodecProbe.ResultListener listener) {
        this.owner = owner;
        this.presetValue = presetValue;
        this.videoRate = videoRate;
        this.maxBitrate = maxBitrate;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void onReady() {
        int bitrate = this.presetValue;
        if (bitrate <= 0) {
            bitrate = this.owner.computeBitRate(this.owner.width, this.owner.height, this.videoRate);
        }
        if (!this.owner.initEncoder("video/avc", this.owner.width, this.owner.height, this.videoRate, bitrate, this.maxBitrate, true)) {
            this.owner.releaseEncoder();
            if (this.owner.width > 0 && this.owner.height > 0) {
                this.owner.startFallback(this.path, this.owner.width, this.owner.height);
            } else if (this.listener != null) {
                this.listener.onFailed();
            }
        } else {
            if (this.listener != null) {
                this.listener.onSuccess(this.owner.width, this.owner.height);
            }
        }
    }

    @Override
    public void onError(int code) {
        this.owner.releaseEncoder();
        if (this.owner.width > 0 && this.owner.height > 0) {
            this.owner.startFallback(this.path, this.owner.width, this.owner.height);
        } else if (this.listener != null) {
            this.listener.onFailed();
        }
    }
}
