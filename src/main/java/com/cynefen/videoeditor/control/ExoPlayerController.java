/*
 * Wraps an ExoPlayer supplied through setPlayer and turns play, pause, seek and volume into calls
 * on it, each doing nothing while no player is set. Playback state reaches the controller only
 * through its single PlayerEventListener, which the caller gets from getEventListener and
 * registers on the player; setPlayer does not attach it. Once registered, that listener passes
 * ended and idle states on to the optional OnEndedListener and OnIdleListener.
 */
package com.cynefen.videoeditor.control;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ExoPlayerController {

    /**
     * Created once with the controller, so every call to getEventListener returns this same
     * instance, which can be registered on each new player.
     */
    private final ExoPlayerController.PlayerEventListener playerEventListener = new ExoPlayerController.PlayerEventListener();
    private ExoPlayer player;
    private ExoPlayerController.OnEndedListener endedListener;
    private OnIdleListener idleListener;

    public ExoPlayerController() {
    }

    public ExoPlayerController.PlayerEventListener getEventListener() {
        return this.playerEventListener;
    }

    /**
     * Volume is only set when the player is a SimpleExoPlayer; any other ExoPlayer implementation
     * ignores the call.
     */
    public void setVolume(float volume) {
        if (this.player != null && this.player instanceof SimpleExoPlayer) {
            SimpleExoPlayer volumePlayer = (SimpleExoPlayer) this.player;
            volumePlayer.setVolume(volume);
        }

    }

    public void seekTo(long timeMs) {
        if (this.player != null) {
            this.player.seekTo(timeMs);
        }

    }

    /**
     * Only stores the reference; it neither registers the event listener on the new player nor
     * removes it from the previous one.
     */
    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public void setEndedListener(ExoPlayerController.OnEndedListener endedListener) {
        this.endedListener = endedListener;
    }
    public void setIdleListener(ExoPlayerController.OnIdleListener idleListener) {
        this.idleListener = idleListener;
    }

    /**
     * True only when a player is set, its playback state is neither 4 nor 1, and playWhenReady is
     * on; with playWhenReady off it reports false in every state.
     */
    public boolean isPlaying() {
        return this.player != null && this.player.getPlaybackState() != 4 && this.player.getPlaybackState() != 1 && this.player.getPlayWhenReady();
    }

    /**
     * pause and play only toggle playWhenReady, so the player keeps its current position between
     * them.
     */
    public void pause() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }

    }

    public void play() {
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }

    }

    public interface OnEndedListener {
        void onEnded();
    }

    public interface OnIdleListener {
        void onIdle();
    }

    /**
     * The private constructor means only the controller's field creates it. Each callback reads
     * the outer listener fields when the event arrives, so listeners set after registration still
     * receive events.
     */
    final class PlayerEventListener extends Player.DefaultEventListener {
        private PlayerEventListener() {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            super.onPlayerStateChanged(playWhenReady, playbackState);
            // Each listener fires on every report of its state.
            if (playbackState == Player.STATE_ENDED && ExoPlayerController.this.endedListener != null) {
                ExoPlayerController.this.endedListener.onEnded();
            }
            if (playbackState == Player.STATE_IDLE && ExoPlayerController.this.idleListener != null) {
                ExoPlayerController.this.idleListener.onIdle();
            }

        }

        @Override
        public void onSeekProcessed() {
            super.onSeekProcessed();
        }

        /**
         * Errors go only to the superclass; neither OnEndedListener nor OnIdleListener hears about
         * them.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            super.onPlayerError(error);
        }
    }
}
