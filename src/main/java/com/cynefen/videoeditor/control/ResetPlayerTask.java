/*
 * Runnable whose only work is to call resetPlayer on the given PlayControl.
 */
package com.cynefen.videoeditor.control;

class ResetPlayerTask implements Runnable{
    final PlayControl control;

    ResetPlayerTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        control.resetPlayer();
    }
}
