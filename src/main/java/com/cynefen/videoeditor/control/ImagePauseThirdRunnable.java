/*
 * Logs its third pause marker, then calls pause on the given PlayControl without checking any
 * state first.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class ImagePauseThirdRunnable implements  Runnable{
    final PlayControl control;

    ImagePauseThirdRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        Log.i("PlayControl","-------ImagePlayThreadRunnable------pause------3");
        control.pause();
    }
}
