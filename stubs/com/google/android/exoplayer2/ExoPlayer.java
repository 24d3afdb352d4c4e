package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's ExoPlayer interface (not on Maven Central); see SimpleExoPlayer.
 */
public interface ExoPlayer extends Player {
}
