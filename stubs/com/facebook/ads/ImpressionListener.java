package com.facebook.ads;

/**
 * Stand-in for Audience Network's ImpressionListener (ad service, 4.x API not served). No ad is
 * filled, so no impression is ever logged to it.
 */
public interface ImpressionListener {
    void onLoggingImpression(Ad ad);
}
