/*
 * Runnable posted to the music bar; it gives the loaded list to the bar's adapter and does nothing
 * when the adapter is null.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import java.util.List;

class PostMusicListTask implements Runnable {

    final LoadMusicListTask outer;
    final List            musicList;

    PostMusicListTask(LoadMusicListTask outer, List musicList) {
        this.outer = outer;
        this.musicList = musicList;
    }

    @Override
    public void run() {
        if (outer.bar.adapter != null) {
            outer.bar.adapter.setMusics(musicList);
        }
    }
}
