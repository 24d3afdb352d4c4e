/*
 * Runnable that, while the control is running with auto-play-next on, starts the resource after
 * the current play index.
 */
package com.cynefen.videoeditor.control;

class NextItemTask implements Runnable{
    final PlayControl control;

    NextItemTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        if (control.isRunning && control.autoPlayNext) {
            control.playResAt(control.curPlayIndex + 1, -1);
        }
    }
}
