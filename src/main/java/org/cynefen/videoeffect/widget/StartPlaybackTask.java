/*
 * Starts video playback: it shows the player view, prepares, marks the view started, starts the
 * video and tells any set listener. If a handler exists, it then schedules DelayedStartTask to
 * seek back to 0 after 200 ms. An exception at any step is printed and skips the steps after it.
 */
package org.cynefen.videoeffect.widget;

import android.view.View;

class StartPlaybackTask implements Runnable {

    final VideoShowView2 videoView;

    StartPlaybackTask(VideoShowView2 videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        try {

            videoView.playerView.setVisibility(View.VISIBLE);

            videoView.prepareStart();

            videoView.isStarted = true;
            videoView.startVideo();

            if (videoView.listener != null) {
                videoView.listener.onPlayStart();
            }
            if (videoView.handler != null){
                videoView.handler.postDelayed(new DelayedStartTask(this), 200);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
