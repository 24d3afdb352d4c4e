/*
 * Tells the saver's listener that nothing was saved by passing null to onSaved on the handler
 * thread.
 */
package org.cynefen.slideshow.utils;

class NotifyNullSaveRunnable implements Runnable {

    final SaveBitmapRunnable saver;

    NotifyNullSaveRunnable(SaveBitmapRunnable s) {
        this.saver = s;
    }

    @Override
    public void run() {
        saver.saver.listener.onSaved(null);
    }
}
