/*
 * Runnable that calls the fragment's stopPlayback each time it runs.
 */
package com.dorvatro.beauty.videoeditor.music;

class MusicReloadTask implements Runnable {
    final MusicFragment fragment;

    MusicReloadTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopPlayback();
    }
}
