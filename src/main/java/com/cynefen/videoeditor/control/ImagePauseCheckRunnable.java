/*
 * Pauses the PlayControl unless its audioPlayer reports that it is playing. A null audioPlayer, or
 * any exception thrown by isPlaying, counts as not playing, so the pause still happens.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class ImagePauseCheckRunnable implements  Runnable{
    final PlayControl control;

    ImagePauseCheckRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        boolean playing = false;
        if (control.audioPlayer!= null){
            try {
                playing = control.audioPlayer.isPlaying();
            } catch (Exception e) {
                playing = false;
            }
        }
        if (!playing) {
            Log.i("PlayControl","-------ImagePlayThreadRunnable------pause------2");
            control.pause();
        }
    }
}
