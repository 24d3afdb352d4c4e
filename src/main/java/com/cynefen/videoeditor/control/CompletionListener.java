/*
 * Handles the end of the current video in PlayControl. It pauses the player and stops progress
 * ticks, then moves on along the timeline in normal mode or rewinds the clip in single-resource
 * mode.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

import com.cynefen.videoeditor.resouce.InputRes;

import org.bridazo.musicvideo.slideshowtemp.R;

class CompletionListener implements ExoPlayerController.OnEndedListener {
    final PlayControl playControl;

    CompletionListener(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void onEnded() {
        Log.e("PlayControl", "~~~~~~~mMediaPlayer.setOnCompletionListener~~~~~!!!");
        // The pause comes before the isRunning check, so the player is halted even when playback
        // is no longer marked as running.
        this.playControl.mediaPlayer.pause();
        if (this.playControl.isRunning) {
            // Clearing the flag and removing the posted runnable together stop any further
            // progress ticks for the clip that just ended.
            this.playControl.videoProgressRunning = false;
            this.playControl.uiHandler.removeCallbacks(this.playControl.videoProgressRunnable);
            if (this.playControl.isRunning && this.playControl.playMode == PlayControl.PlayMode.Play_Normal && this.playControl.resourceManager != null) {
                InputRes timelineResource = this.playControl.resourceManager.findResAt(this.playControl.curPlayIndex);
                // A missing resource, a missing transition or the trans_none transition means
                // there is no transition to show, so the next resource starts at once. Any other
                // transition is played first.
                if (timelineResource == null || timelineResource.getTransRes() == null || timelineResource.getTransRes().getTransNameResId() == R.string.trans_none) {
                    Log.i("PlayControl", "---------OnCompletionListener-switchNextVideoOrImage---------curPlayIndex:" + this.playControl.curPlayIndex);
                    this.playControl.switchToNextRes(System.currentTimeMillis());
                } else {
                    Log.i("PlayControl", "---------OnCompletionListener-switchPlayTrans---------");
                    this.playControl.switchPlayTrans();
                }
            } else if (this.playControl.playMode == PlayControl.PlayMode.Play_One_Res && this.playControl.mediaPlayer != null) {
                try {
                    Log.i("PlayControl", "---------mVideoPlayRunnable-pause---------1");
                    this.playControl.mediaPlayer.seekTo(this.playControl.videoStartMs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.playControl.playStateListener != null) {
                    this.playControl.playStateListener.onPlayStateChanged(false);
                }
            }
        }
    }
}
