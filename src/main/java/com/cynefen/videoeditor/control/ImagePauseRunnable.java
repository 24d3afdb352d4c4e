/*
 * Logs its first pause marker and calls pause on the given PlayControl without checking audio or
 * running state.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class ImagePauseRunnable implements  Runnable{
    final PlayControl control;

    ImagePauseRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        Log.i("PlayControl","-------ImagePlayThreadRunnable------pause------1");
        control.pause();
    }
}
