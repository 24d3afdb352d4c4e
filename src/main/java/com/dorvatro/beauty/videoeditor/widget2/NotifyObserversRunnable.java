/*
 * Carries an Intent to the download receiver's observable and notifies its observers with it when
 * run, so the notification can be scheduled as a Runnable.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Intent;

class NotifyObserversRunnable implements Runnable {
    final StickerPagerView.DownloadReceiver owner;
    final Intent intent;

    NotifyObserversRunnable(StickerPagerView.DownloadReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        owner.observable.notifyObservers(this.intent);
    }
}
