/*
 * Runnable that, only while the control is running, passes the current wall-clock time in
 * milliseconds to the control's play-time update.
 */
package com.cynefen.videoeditor.control;

class ProgressTickTask implements Runnable{
            final PlayControl control;

            ProgressTickTask(PlayControl control) {
                this.control = control;
            }

            public void run() {
                if (control.isRunning) {
                    control.updatePlayTime(System.currentTimeMillis());
                }
            }
        }
