/*
 * Runs on an executor to hand one loaded MusicGroup to the listener stored in LocalMusicLoader,
 * and does nothing when that listener is null.
 */
package com.cynefen.videoeditor.material.store.music;

class CallbackRunnable implements Runnable {

    final LocalMusicLoader loader;

    final MusicGroup group;

    CallbackRunnable(LocalMusicLoader loader, MusicGroup group) {
        this.loader = loader;
        this.group = group;
    }

    @Override
    public void run() {
        if (loader.callback != null) {
            loader.callback.onGroupLoaded(group);
        }
    }
}
