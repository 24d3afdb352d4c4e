/*
 * Loads the bitmap for one InputRes through PlayControl's resource manager, after logging which
 * source the resource uses. ImageLoadFinishCallback then wakes the threads waiting on loadLock.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

import com.cynefen.videoeditor.resouce.InputRes;

class LoadFilterResourceRunnable implements Runnable {
    final PlayControl playControl;
    final InputRes resource;

    LoadFilterResourceRunnable(PlayControl playControl, InputRes resource) {
        this.playControl = playControl;
        this.resource = resource;
    }

    @Override
    public void run() {
        StringBuilder stringBuilder;
        // resType 0 logs a file path and resType 1 logs an image path. Every other value is logged
        // as a background color.
        if (this.resource.resType == 0) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("loadFilterResource path:");
            stringBuilder.append(this.resource.filePath);
        } else if (this.resource.resType != 1) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("loadFilterResource color imgRes:");
            stringBuilder.append(this.resource.getBgColor());
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("loadFilterResource imgRes:");
            stringBuilder.append(this.resource.getImagePath());
        }
        Log.e("PlayControl", stringBuilder.toString());
        // Without a resource manager the load cannot start, so the waiters on loadLock are
        // notified here. Otherwise they would block on a wake-up that no callback would ever send.
        if (this.playControl.resourceManager == null) {
            synchronized (this.playControl.loadLock) {
                Log.i("PlayControl", "loadFilterResource waitForLoadFinish notifyAll !!!!!!! 111");
                this.playControl.loadLock.notifyAll();
            }
            return;
        }
        // The last argument is the inverse of isSaving, so it is false while PlayControl is
        // saving.
        this.playControl.resourceManager.loadBitmapWithCallback(this.playControl.context, this.resource, new ImageLoadFinishCallback(this), !this.playControl.isSaving);
    }
}
