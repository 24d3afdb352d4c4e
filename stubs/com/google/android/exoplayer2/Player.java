package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's Player (2.7-2.9 API; ExoPlayer is served only from Google's Maven,
 * not Maven Central). See SimpleExoPlayer, which hands playback on to android.media.MediaPlayer.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void seekTo(long positionMs);

    int getPlaybackState();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    abstract class DefaultEventListener {
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        public void onSeekProcessed() {
        }

        public void onPlayerError(ExoPlaybackException error) {
        }
    }
}
