package com.dorvatro.beauty.videoeditor.music;

import android.media.MediaPlayer;

/**
 * Moves the clip view's marker with the preview and keeps the preview inside the clip range;
 * reposts itself every 100 ms while the preview plays.
 */
class PlaybackProgressUpdater implements Runnable {
    final MusicFragment fragment;

    PlaybackProgressUpdater(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaPlayer player = fragment.mediaPlayer;
        // Returning without a repost ends the loop once the preview stops; a later start must post
        // it again.
        if (player == null || !player.isPlaying()) {
            return;
        }
        // clipStart and clipEnd are scaled by maxDuration, e.g. 0.25 of 20000 ms gives 5000.
        int start = (int) (fragment.maxDuration * fragment.clipStart);
        int end = (int) (fragment.maxDuration * fragment.clipEnd);
        if (end > start) {
            int position = player.getCurrentPosition();
            // Before the start or at the end, the preview jumps back to the start, so the clip
            // loops.
            if (position < start || position >= end) {
                player.seekTo(start);
                position = start;
            }
            if (fragment.clipView != null) {
                // Percent of the clip, e.g. 7000 ms in a 5000..15000 clip gives 20.
                fragment.clipView.setProgress((position - start) * 100f / (end - start));
            }
        }
        fragment.handler.postDelayed(this, 100);
    }
}
