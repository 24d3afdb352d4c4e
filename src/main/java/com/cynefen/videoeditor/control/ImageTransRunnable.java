/*
 * While the PlayControl is running, decides how to leave the current slide. A slide whose
 * transition is anything other than trans_none starts that transition; any other case switches
 * straight to the next slide, stamped with the current wall-clock time.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

import com.cynefen.videoeditor.resouce.InputRes;

import org.bridazo.musicvideo.slideshowtemp.R;

class ImageTransRunnable implements  Runnable{
    final PlayControl control;

    ImageTransRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        if (control.isRunning) {
            // findResAt returns null for an index outside the list, so an out-of-range
            // curPlayIndex takes the direct-switch path.
            InputRes inputRes = control.resourceManager.findResAt(control.curPlayIndex);
            if (inputRes != null && inputRes.getTransRes() != null && inputRes.getTransRes().getTransNameResId() != R.string.trans_none) {
                Log.i("PlayControl","-------ImagePlayThreadRunnable---------switch trans res");
                control.startTrans();
            } else {
                Log.i("PlayControl","-------ImagePlayThreadRunnable---------switch next res");
                control.switchToNextRes(System.currentTimeMillis());
            }
        }
    }
}
