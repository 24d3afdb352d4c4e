/*
 * Builds the music list shown by MusicOpBar2 and hands it to MusicListApplier through the bar's
 * post, so the adapter is updated on the view's thread.
 */
package com.dorvatro.beauty.videoeditor.widget2.opbar;

import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.cynefen.videoeditor.material.store.music.MusicEntity;

import java.util.ArrayList;
import java.util.List;

class MusicListLoader implements Runnable {
    final MusicOpBar2 bar;

    MusicListLoader(MusicOpBar2 nopBar) {
        this.bar = nopBar;
    }

    @Override
    public void run() {
        List<MusicEntity> musicList = MusicRepository.getInstance().getMusicList();
        // Working on a copy leaves the repository's own list unchanged by the insert below.
        List<MusicEntity> newList = new ArrayList<MusicEntity>();
        if (musicList != null) {
            newList.addAll(musicList);
        }
        MusicEntity effectMusic = MusicRepository.getInstance().getMusic(18);
        if (effectMusic != null) {
            // The entry for 18 goes right after the first item, e.g. [A, B] becomes [A, X, B]; on
            // an empty list it becomes the only item.
            if (newList.size() > 0) {
                newList.add(1, effectMusic);
            } else {
                newList.add(effectMusic);
            }
        }
        this.bar.post(new MusicListApplier(this, newList));
    }
}
