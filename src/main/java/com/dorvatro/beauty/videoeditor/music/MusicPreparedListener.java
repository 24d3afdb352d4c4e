/*
 * Once the MediaPlayer is prepared, starts playback through the fragment and marks the tracked
 * playing row's play view as selected, if there is such a row.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicFragment fragment;

    MusicPreparedListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.startPlayback();

        if (fragment.playingHolder != null) {
            fragment.playingHolder.playView.setSelected(true);
        }
    }
}
