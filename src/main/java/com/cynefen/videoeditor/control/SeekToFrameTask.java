/*
 * Runnable that logs the control's seek state and, only when the control is running in one-frame
 * mode with a seek marked pending, clears the pending flag and seeks to the last requested
 * millisecond position.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class SeekToFrameTask implements Runnable{
    final PlayControl control;

    SeekToFrameTask(PlayControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        Log.i("PlayControl", "isRunning:" + control.isRunning + " playMode:" + control.playMode + " isSeekingToMs:" + control.isSeekingToMs + " lastSeekToMs:" + control.lastSeekToMs);
        if (control.isRunning && control.playMode == PlayControl.PlayMode.Play_One_Frame
                && control.isSeekingToMs && control.lastSeekToMs > -100) {
            // The flag is cleared before seeking, so running this task again does nothing until a
            // new seek is marked pending.
            control.isSeekingToMs = false;
            control.seekTo(control.lastSeekToMs);
        }

    }
}
