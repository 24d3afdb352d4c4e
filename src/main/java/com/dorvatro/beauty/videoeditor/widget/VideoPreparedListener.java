/*
 * Runs when the video is ready. If the player reports a size, it hides the cover and fits the
 * VideoView into the max box keeping the aspect ratio; it then starts looping playback. Any
 * failure is logged and shows the cover again.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VE_VideoView videoView;

    VideoPreparedListener(VE_VideoView videoView) {
        this.videoView = videoView;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                int vwidth = mediaPlayer.getVideoWidth();
                int vheight = mediaPlayer.getVideoHeight();
                if (vwidth > 0 && vheight > 0) {
                    if (videoView.coverView != null) {
                        videoView.coverView.setVisibility(View.INVISIBLE);
                    }

                    videoView.displayWidth = videoView.maxWidth;
                    // Example: a 1080x1080 box and a 1280x720 video give 1080x607; a 720x1280
                    // video first gives 1920 high, so it becomes 607x1080.
                    videoView.displayHeight = (int) ((float) (videoView.displayWidth * vheight) / vwidth);
                    if (videoView.displayHeight > videoView.maxHeight) {
                        videoView.displayHeight = videoView.maxHeight;
                        videoView.displayWidth = (int) ((float) (videoView.displayHeight * vwidth) / vheight);
                    }

                    videoView.videoView.getLayoutParams().width = videoView.displayWidth;
                    videoView.videoView.getLayoutParams().height = videoView.displayHeight;

                    // New layout params only apply after a layout pass, hence the request.
                    videoView.videoView.requestLayout();
                }

                // Playback starts even when the reported size is 0, just without resizing.
                mediaPlayer.start();
                mediaPlayer.setLooping(true);

                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (videoView.coverView != null) {
                    videoView.coverView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (videoView.coverView != null) {
                    videoView.coverView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
