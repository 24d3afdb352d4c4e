package com.google.android.exoplayer2;

import android.media.MediaPlayer;

/**
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (not on Maven Central): it hands playback on to a
 * prepared android.media.MediaPlayer and reports ExoPlayer's playback states for it.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    /**
     * This stub starts at STATE_READY and never reports IDLE or BUFFERING, unlike ExoPlayer, which
     * stays in STATE_IDLE until prepared.
     */
    private int playbackState = STATE_READY;

    public SimpleExoPlayer(MediaPlayer preparedPlayer) {
        mediaPlayer = preparedPlayer;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playbackState = STATE_ENDED;
            }
        });
    }

    @Override
    public void seekTo(long positionMs) {
        mediaPlayer.seekTo((int) positionMs);
        playbackState = STATE_READY;
        if (playWhenReady) {
            mediaPlayer.start();
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState != STATE_READY) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }
}
