/*
 * Posted on the main looper one second after a broadcast arrives; it passes that intent to the
 * receiver's observers on the main thread.
 */
package com.cynefen.slideshow.gif.download;

import android.content.Intent;

class NotifyRunnable implements Runnable {
    final GifLibraryAdapter.DownloadReceiver receiver;
    final Intent intent;

    NotifyRunnable(GifLibraryAdapter.DownloadReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.observable.notifyObservers(intent);
    }
}
