/*
 * Delivers the loaded theme bitmaps and their layers, aligned by index, to onSuccess on the theme
 * loader's handler thread; without a listener nothing happens.
 */
package org.cynefen.slideshow.utils;

import java.util.List;

class NotifySuccessRunnable implements Runnable {

    final ThemeLoadRunnable task;
    final List resources;

    final List bitmaps;

    NotifySuccessRunnable(ThemeLoadRunnable task, List bitmaps, List resources) {
        this.task = task;
        this.bitmaps = bitmaps;
        this.resources = resources;

    }

    @Override
    public void run() {
        if (task.loader.listener != null) {
            task.loader.listener.onSuccess(bitmaps, resources);
        }

    }
}
