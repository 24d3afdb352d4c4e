/*
 * Starts the video player from PlayControl.videoStartMs. It pauses PlayControl instead when there
 * is no player, when playerPaused is set, or when the seek or play call throws.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class StartVideoPlayerRunnable implements Runnable {
    final PlayControl playControl;

    StartVideoPlayerRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        Log.i("PlayControl", "startVideoPlayer -------- start mMediaPlayer！");
        String message;
        if (this.playControl.mediaPlayer == null || this.playControl.playerPaused) {
            message = "startVideoPlayer -------- mMediaPlayer pause！";
        } else {
            try {
                // Start times below 100 ms are clamped to 100 ms. A videoStartMs of 40 seeks to
                // 100, and one of 2500 seeks to 2500.
                if (this.playControl.videoStartMs < 100) {
                    this.playControl.mediaPlayer.seekTo(100L);
                } else {
                    this.playControl.mediaPlayer.seekTo(this.playControl.videoStartMs);
                }
                this.playControl.mediaPlayer.play();
                Log.i("PlayControl", "startVideoPlayer -------- mMediaPlayer start！");
                return;
            } catch (Exception e) {
                e.printStackTrace();
                message = "-------startVideoPlayer------pause------1";
            }
        }
        Log.i("PlayControl", message);
        this.playControl.pause();
    }
}
