/*
 * When playback is running and autoSwitch is on, starts a transition if a slide exists at
 * curPlayIndex and otherwise switches directly. Unlike ImageTransRunnable, it does not check for
 * trans_none.
 */
package com.cynefen.videoeditor.control;

class ShowNextResRunnable implements  Runnable{
    final PlayControl control;

    ShowNextResRunnable(PlayControl control1){
        this.control =control1;
    }

    @Override
    public void run() {
        if (control.isRunning && control.autoSwitch) {
            if (control.resourceManager.findResAt(control.curPlayIndex) != null) {
                control.startTrans();
            } else {
                control.switchToNextRes(System.currentTimeMillis());
            }
        }
    }
}
