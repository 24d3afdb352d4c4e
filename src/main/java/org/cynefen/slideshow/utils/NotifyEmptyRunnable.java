/*
 * Reports an empty theme load: onSuccess gets a null bitmap list plus the loader's themes, if a
 * listener is set.
 */
package org.cynefen.slideshow.utils;

class NotifyEmptyRunnable implements Runnable {

    final ThemeLoadRunnable task;

    NotifyEmptyRunnable(ThemeLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.loader.listener != null) {

            task.loader.listener.onSuccess(null, task.loader.themes);
        }

    }
}
