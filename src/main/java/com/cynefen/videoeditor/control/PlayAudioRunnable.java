/*
 * Prepares and starts background audio for PlayControl from a path and a start position. A
 * non-null path sets up the shared audioPlayer, seeks, sets volume and reports to the listener,
 * and starts playback only while video plays. A null path releases the player, and any failure
 * releases it and clears the field.
 */
package com.cynefen.videoeditor.control;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

class PlayAudioRunnable implements Runnable {
    final PlayControl playControl;
    final String path;
    final int startPosition;

    PlayAudioRunnable(PlayControl playControl, String path, int startPosition) {
        this.playControl = playControl;
        this.path = path;
        this.startPosition = startPosition;
    }

    @Override
    public void run() {
        try {
            if (this.path != null) {
                // An existing player is reused as it is, so a new path only takes effect after
                // audioPlayer has been released and set to null.
                if (this.playControl.audioPlayer == null) {
                    try {
                        this.playControl.audioPlayer = MediaPlayer.create(this.playControl.context, Uri.parse(this.path));
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.playControl.audioPath = null;
                        return;
                    }
                }
                // A start position of 0 or less skips the seek.
                if (this.startPosition > 0) {
                    this.playControl.audioPlayer.seekTo(this.startPosition);
                }
                this.playControl.audioPlayer.setVolume(this.playControl.audioVolume, this.playControl.audioVolume);
                if (this.playControl.playStateListener != null) {
                    int progress = 0;
                    if (this.playControl.audioPlayer.getDuration() > 0) {
                        // Progress is the start position as a rounded percentage of the duration.
                        // For 30000 ms of 120000 ms this gives 25.0 + 0.5, truncated to 25. A
                        // duration of 0 or less leaves it at 0.
                        progress = (int) ((((((float) this.startPosition) * 1.0f) / ((float) this.playControl.audioPlayer.getDuration())) * 100.0f) + 0.5f);
                    }
                    if (this.playControl.playStateListener != null) {
                        this.playControl.playStateListener.onAudioPrepared(this.startPosition, this.playControl.audioPlayer.getDuration(), progress, 100, this.path, this.playControl.audioVolume, this.playControl.audioVolume);
                    }
                }
                // -1 marks an unknown duration. It is filled in from the player only once, and
                // later runs keep that first value.
                if (this.playControl.audioDuration == -1) {
                    this.playControl.audioDuration = this.playControl.audioPlayer.getDuration();
                }
                // Audio follows the video state: while PlayControl is not playing, the player is
                // prepared at startPosition but not started.
                if (this.playControl.isPlaying()) {
                    Log.i("PlayControl", "playAudio start play audio!!!");
                    this.playControl.audioPlayer.start();
                    return;
                }
                return;
            }
            if (this.playControl.audioPlayer != null) {
                this.playControl.audioPlayer.reset();
                this.playControl.audioPlayer.release();
                this.playControl.audioPlayer = null;
            }
        } catch (Exception e2) {
            if (this.playControl.audioPlayer != null) {
                try {
                    this.playControl.audioPlayer.release();
                } catch (Exception e22) {
                    e22.printStackTrace();
                } finally {
                    this.playControl.audioPlayer = null;
                }
            }
        }
    }
}
