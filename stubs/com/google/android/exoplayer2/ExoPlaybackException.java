package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's playback error (not on Maven Central); see SimpleExoPlayer.
 */
public final class ExoPlaybackException extends Exception {
}
