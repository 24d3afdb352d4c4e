/*
 * Runnable that, only while the control is running, sends the current millisecond clock to the
 * play-time update.
 */
package com.cynefen.videoeditor.control;

class ProgressUpdateTask implements Runnable {
    final PlayControl control;

    ProgressUpdateTask(PlayControl control) {
        this.control = control;
    }

    public void run() {
        if (control.isRunning) {
            control.updatePlayTime(System.currentTimeMillis());
        }
    }
}
