/*
 * Loads a bitmap from a file path through PlayControl's resource manager. When that load reports
 * back, LoadFinishCallback arranges the wake-up of threads waiting on loadLock.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class LoadFilterPathRunnable implements Runnable {
    final boolean enabled;
    final PlayControl playControl;
    final String path;

    LoadFilterPathRunnable(PlayControl playControl, String path, boolean enabled) {
        this.playControl = playControl;
        this.path = path;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // With no resource manager nothing can load, so the waiters on loadLock are woken right
        // away instead of waiting for a callback.
        if (this.playControl.resourceManager == null) {
            synchronized (this.playControl.loadLock) {
                Log.e("PlayControl", "loadFilterResource waitForLoadFinish notifyAll !!!!!!! 3 ");
                this.playControl.loadLock.notifyAll();
            }
            return;
        }
        this.playControl.resourceManager.loadBitmapFromPath(this.playControl.context, this.path, this.enabled, new LoadFinishCallback(this), !this.playControl.isSaving);
    }
}
