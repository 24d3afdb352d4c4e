/*
 * When a media player completes and the view has not been stopped, posts a PlaybackStartTask to
 * the view's handler so the video replays in a loop.
 */
package org.cynefen.videoeffect.widget;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoShowView2 videoView;

    VideoCompletionListener(VideoShowView2 videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null && !videoView.isStopped) {
            videoView.handler.post(new PlaybackStartTask(this));
        }
    }
}
