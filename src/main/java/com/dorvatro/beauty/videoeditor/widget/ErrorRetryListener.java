/*
 * Handles a MediaPlayer error on a VE_VideoView by showing its cover image and calling showVideo
 * again while its savedPosition counter is below 10.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class ErrorRetryListener implements MediaPlayer.OnErrorListener {

    final VE_VideoView videoView;

    ErrorRetryListener(VE_VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("Test", "vv_main_vedio onError :" + what + " extra:" + extra);
        ImageView coverView = videoView.coverView;
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        // retry playback, at most 10 times
        if (!TextUtils.isEmpty(videoView.path) && videoView.videoView != null) {
            if (videoView.savedPosition < 10) {
                videoView.savedPosition++;
                videoView.showVideo();
            }
        }
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
