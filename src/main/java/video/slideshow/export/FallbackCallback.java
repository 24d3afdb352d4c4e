package video.slideshow.export;

/**
 * Tries an AVC encoder at the probed size. On failure it falls back when width and height are
 * positive, otherwise it reports failure.
 */
class FallbackCallback implements CodecProbe.Callback {
    final CodecProbe owner;
    final CodecProbe.ResultListener ls;
    final int maxBitrate;
    final String pathStr;
    final int presetValue;
    final int videoRate;

    FallbackCallback(CodecProbe owner, int presetValue, int videoRate, int maxBitrate, String pathStr, CodecProbe.ResultListener ls) {
        this.owner = owner;
        this.presetValue = presetValue;
        this.videoRate = videoRate;
        this.maxBitrate = maxBitrate;
        this.pathStr = pathStr;
        this.ls = ls;
    }

    @Override
    public void onReady() {
        int initValue = this.presetValue;
        // A preset of zero or less means the bitrate is computed from size and frame rate.
        if (initValue <= 0) {
            initValue = this.owner.computeBitRate(this.owner.width, this.owner.height, this.videoRate);
        }
        if (!this.owner.initEncoder("video/avc", this.owner.width, this.owner.height, this.videoRate, initValue, this.maxBitrate, true)) {
            this.owner.releaseEncoder();
            if (this.owner.width > 0 && this.owner.height > 0) {
                this.owner.startFallback(this.pathStr, this.owner.width, this.owner.height);
            } else if (this.ls != null) {
                this.ls.onFailed();
            }
        } else {
            System.currentTimeMillis();
            long startTime = this.owner.startTime;
            if (this.ls != null) {
                this.ls.onSuccess(this.owner.width, this.owner.height);
            }
        }
    }

    @Override
    public void onError(int code) {
        // Releases the encoder, then applies the same fallback rule as onReady.
        this.owner.releaseEncoder();
        if (this.owner.width > 0 && this.owner.height > 0) {
            this.owner.startFallback(this.pathStr, this.owner.width, this.owner.height);
        } else if (this.ls != null) {
            this.ls.onFailed();
        }
    }
}
