/*
 * Pauses PlayControl unless its media player says it is playing. A missing player, or an isPlaying
 * call that throws, counts as not playing, so both of these cases also lead to pause().
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class CheckPausePlayRunnable implements Runnable {
    final PlayControl playControl;

    CheckPausePlayRunnable(PlayControl playControl) {
        this.playControl = playControl;
    }

    @Override
    public void run() {
        boolean isPlaying = false;
        if (this.playControl.mediaPlayer != null) {
            try {
                isPlaying = this.playControl.mediaPlayer.isPlaying();
            } catch (Exception e) {
                isPlaying = false;
            }
        }
        if (!isPlaying) {
            Log.i("PlayControl", "-------TransThreadRunnable------pause------7");
            this.playControl.pause();
        }
    }
}
