/*
 * Runnable that passes the current wall-clock milliseconds to the control's play-time update, with
 * no running check.
 */
package com.cynefen.videoeditor.control;

class TimeUpdateTask implements Runnable{
    final PlayControl control;

    TimeUpdateTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        control.updatePlayTime(System.currentTimeMillis());
    }
}
