/*
 * Starts a prepared MediaPlayer as soon as preparation finishes and then sets it to loop, so the
 * clip repeats until something stops it.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import android.media.MediaPlayer;

class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {
    final MusicOpBar2 owner;

    LoopingPlayerListener(MusicOpBar2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
    }
}
