/*
 * Delivers the file paths written by SaveBitmapRunnable to the saver listener's onSaved, running
 * on the saver's handler thread.
 */
package org.cynefen.slideshow.utils;

import java.util.List;

class NotifySavedRunnable implements Runnable {


    final List saved;

    final SaveBitmapRunnable task;

    NotifySavedRunnable(SaveBitmapRunnable task, List saved) {
        this.task = task;
        this.saved = saved;
    }

    @Override
    public void run() {
        task.saver.listener.onSaved(saved);
    }
}
