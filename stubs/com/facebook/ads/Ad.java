package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad (an ad service; the 4.x API the code calls is not served).
 * No ad is ever filled.
 */
public interface Ad {
}
