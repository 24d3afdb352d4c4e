/*
 * Completion listener that AudioPlayer.play attaches to each MediaPlayer; it keeps the player
 * reference and does nothing on completion.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    CompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }
}
