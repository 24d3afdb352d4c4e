/*
 * Switches the PlayControl to its next slide only when the current and following entries both
 * exist and are different objects.
 */
package com.cynefen.videoeditor.control;

import com.cynefen.videoeditor.resouce.InputRes;

class ResChangeRunnable implements  Runnable{
    final PlayControl control;

    ResChangeRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        InputRes currentRes = control.resourceManager.getResAt(control.curPlayIndex);
        // getResAt wraps indexes past the end to 0. With three slides and curPlayIndex 2, the next
        // slide is slide 0; a lone slide is compared with itself and never switches.
        InputRes nextRes = control.resourceManager.getResAt(control.curPlayIndex+1);
        if (currentRes!=null && nextRes!= null && currentRes!= nextRes){
            control.switchToNextRes(System.currentTimeMillis());
        }
    }
}
