package com.dorvatro.beauty.videoeditor.music;

import android.media.MediaPlayer;

/**
 * While the preview plays, keeps it inside the chosen clip, moves the clip view's progress and
 * runs again after 50 ms.
 */
class PlaybackProgressUpdater implements Runnable {
    final MusicFragment fragment;

    PlaybackProgressUpdater(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaPlayer player = fragment.mediaPlayer;
        if (player == null || !player.isPlaying()) {
            return;
        }
        fragment.maxDuration = player.getDuration();
        int start = (int) (fragment.maxDuration * fragment.clipStart);
        int end = (int) (fragment.maxDuration * fragment.clipEnd);
        int position = player.getCurrentPosition();
        if (position < start || position >= end) {
            player.seekTo(start);
        } else if (fragment.clipView != null) {
            fragment.clipView.setProgress((position - start) * 100f / (end - start));
        }
        fragment.handler.postDelayed(this, 50);
    }
}
