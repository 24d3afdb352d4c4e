/*
 * Theme-load listener for ListLoadTask that wakes all threads waiting on the flow's lock when
 * loading ends. It does this on success and on error alike, so a waiter is released either way.
 */
package org.cynefen.slideshow.view;

import android.graphics.Bitmap;

import org.cynefen.slideshow.theme.ThemeLayer;
import org.cynefen.slideshow.utils.ThemeImageLoader;

import java.util.List;

class WaitNotifyCallback implements ThemeImageLoader.ThemeLoadListener {

    final ListLoadTask task;

    WaitNotifyCallback(ListLoadTask task) {
        this.task = task;

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(List<Bitmap> bitmaps, List<ThemeLayer> themeLayers) {
        synchronized (task.flow.lock){
            task.flow.lock.notifyAll();
        }
    }

    @Override
    public void onError() {
        synchronized (task.flow.lock){
            task.flow.lock.notifyAll();
        }
    }
}
