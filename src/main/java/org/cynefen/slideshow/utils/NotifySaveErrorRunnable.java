/*
 * Forwards the exception caught by the save worker to the saver listener's onError, running on the
 * saver's handler thread.
 */
package org.cynefen.slideshow.utils;

class NotifySaveErrorRunnable implements Runnable {

    final Exception error;
    final SaveBitmapRunnable task;

    NotifySaveErrorRunnable(SaveBitmapRunnable task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {

        task.saver.listener.onError(error);
    }
}
