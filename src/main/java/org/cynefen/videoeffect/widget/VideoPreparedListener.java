/*
 * Once the video is prepared, marks the view prepared and replays it. It then calls onAutoPlay
 * when auto-play is on and onPrepared in every case; both calls expect the view's listener to be
 * set.
 */
package org.cynefen.videoeffect.widget;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoShowView2 videoView;

    VideoPreparedListener(VideoShowView2 videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.isPrepared = true;
        videoView.replay();
        if (videoView.isAutoPlay) {
            videoView.listener.onAutoPlay();
        }
        videoView.listener.onPrepared();
    }
}
