/*
 * Runs on the UI handler after a path-based load and calls notifyAll on PlayControl.loadLock while
 * holding it, as Object.notifyAll requires, to release the threads waiting for the load.
 */
package com.cynefen.videoeditor.control;

import android.util.Log;

class NotifyLoadFinishRunnable implements Runnable {
    final LoadFinishCallback callbackHolder;

    NotifyLoadFinishRunnable(LoadFinishCallback callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void run() {
        synchronized (this.callbackHolder.loadRunnable.playControl.loadLock) {
            Log.e("PlayControl", "loadFilterResource waitForLoadFinish notifyAll !!!!!!! 2 ");
            this.callbackHolder.loadRunnable.playControl.loadLock.notifyAll();
        }
    }
}
