/*
 * Wakes every thread waiting on PlayControl.loadLock once a resource image load has finished. The
 * synchronized block is needed because notifyAll throws without the monitor.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class NotifyLoadWaitRunnable implements Runnable {
    final ImageLoadFinishCallback loader;

    NotifyLoadWaitRunnable(ImageLoadFinishCallback loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        synchronized (this.loader.handler.playControl.loadLock) {
            Log.i("PlayControl", "loadFilterResource waitForLoadFinish notifyAll !!!!!!!");
            this.loader.handler.playControl.loadLock.notifyAll();
        }
    }
}
