package com.dorvatro.beauty.videoeditor.rate;

/**
 * Rate prompt settings, as stored in the video_plus_share/rate_json preference.
 */
public class RateConfig {
    /**
     * There are no setters; the values only come from the stored JSON.
     */
    private long rateCount;
    private long rateLimit;
    private long rateCountLimit;

    public long getRateCount() {
        return rateCount;
    }

    public long getRateLimit() {
        return rateLimit;
    }

    public long getRateCountLimit() {
        return rateCountLimit;
    }
}
