/*
 * Runs on the bar's thread by way of post and pushes a prepared music list into the adapter; if
 * the adapter does not exist yet, the list is dropped.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import java.util.List;

class MusicListApplier implements Runnable {
    final MusicListLoader owner;
    final List musicList;

    MusicListApplier(MusicListLoader owner, List musicList) {
        this.owner = owner;
        this.musicList = musicList;
    }

    @Override
    public void run() {
        if (this.owner.bar.musicAdapter != null) {
            this.owner.bar.musicAdapter.setMusics(musicList);
        }
    }
}
