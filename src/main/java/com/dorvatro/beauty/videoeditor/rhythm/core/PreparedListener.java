/*
 * Starts playback once MediaPlayer finishes asynchronous preparation, and arms the timeout that
 * ends the play window. The fields keep the arguments given to AudioPlayer.play for use in this
 * later callback.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.media.MediaPlayer;

import java.util.Timer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer player;
    final int seekPosition;
    final AudioPlayer.Callback2 callback;
    final int durationMs;

    PreparedListener(AudioPlayer player, int seekPosition, AudioPlayer.Callback2 callback, int durationMs) {
        this.player = player;
        this.seekPosition = seekPosition;
        this.callback = callback;
        this.durationMs = durationMs;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.prepared = true;
        mediaPlayer.seekTo(seekPosition);
        mediaPlayer.start();
        // Any earlier timer is cancelled first, so only one timeout is ever pending per player.
        if (player.timer != null) {
            player.timer.cancel();
            player.timer = null;
        }
        player.timer = new Timer();
        // The delay is the remaining window, capped at 25 s. Examples: duration 30000 with seek
        // 2000 gives 28000, so 25000 is used; 10000 with 2000 gives 8000. A negative delay makes
        // Timer.schedule throw.
        player.timer.schedule(new PlaybackLimitTask(this),
                durationMs - seekPosition > 25 * 1000 ? 25 * 1000 : durationMs - seekPosition);
    }
}
