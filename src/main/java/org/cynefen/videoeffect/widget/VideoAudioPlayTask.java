/*
 * Drives the video view's shared music player and keeps music tied to video playback. A new player
 * gets a VideoErrorListener that releases it and clears the field on playback errors. On each run,
 * reported progress uses the same rounding as the slideshow music task, and music starts only
 * after its position and volume are set.
 */
package org.cynefen.videoeffect.widget;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Starts music at position, but only while the video is playing. Otherwise any playing music is paused.
 */
class VideoAudioPlayTask implements Runnable {

    final VideoShowView2 videoView;

    final String path;

    final int position;

    VideoAudioPlayTask(VideoShowView2 videoView, String path, int position) {
        this.videoView = videoView;
        this.path = path;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            if (path != null&&videoView.videoPlayer!=null&&videoView.videoPlayer.isPlaying()) {
                if (videoView.musicPlayer == null) {
                    videoView.musicPlayer = MediaPlayer.create(videoView.context, Uri.parse(path));
                    videoView.musicPlayer.setOnErrorListener(new VideoErrorListener(this));
                }
                // Position is in milliseconds; zero or less keeps the player's current position,
                // so music paused earlier resumes where it stopped.
                if (position > 0) {
                    videoView.musicPlayer.seekTo(position);
                }

                videoView.musicPlayer.setVolume(videoView.musicVolume, videoView.musicVolume);
                if (videoView.listener != null) {
                    int percent = 0;
                    if (videoView.musicPlayer.getDuration() > 0) {
                        // Rounds to the nearest percent: 599 ms of 1000 ms gives 59.9 + 0.5 =
                        // 60.4, truncated to 60.
                        percent = (int) ((position * 1.0f / (videoView.musicPlayer.getDuration() * 1.0f) * 100f) + 0.5f);
                    }
                    if (videoView.listener != null) {
                        videoView.listener.onMusicPlay(position, videoView.musicPlayer.getDuration(), percent, 100, path, videoView.musicVolume, videoView.musicVolume);
                    }
                }

                videoView.musicPlayer.start();
            } else {
                if (videoView.musicPlayer != null && videoView.musicPlayer.isPlaying()) {
                    videoView.musicPlayer.pause();
                }
            }

        } catch (Exception e) {
            // The player is released and cleared, so a later run creates a new player.
            if (videoView.musicPlayer != null) {
                videoView.musicPlayer.release();
                videoView.musicPlayer = null;
            }
        }
    }
}
