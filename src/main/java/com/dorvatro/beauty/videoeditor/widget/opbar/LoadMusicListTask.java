/*
 * Builds the music list for MusicOpBar from the repository, putting the entry with id 18 after the
 * first item. It then posts a PostMusicListTask to the bar, so the adapter is updated on the UI
 * thread.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.cynefen.videoeditor.material.store.music.MusicEntity;

import java.util.ArrayList;
import java.util.List;

class LoadMusicListTask implements Runnable {

    final MusicOpBar bar;

    LoadMusicListTask(MusicOpBar musicOpBar) {
        this.bar = musicOpBar;
    }

    @Override
    public void run() {
        List<MusicEntity> stored = MusicRepository.getInstance().getMusicList();
        List<MusicEntity> list = new ArrayList<>();
        if (stored != null) {
            list.addAll(stored);
        }
        MusicEntity addMusic = MusicRepository.getInstance().getMusic(18);
        if (addMusic != null) {
            // goes in second place when the list already has entries
            if (list.size() > 0) {
                // add(1) needs at least one entry or it throws IndexOutOfBoundsException; an empty
                // list appends instead.
                list.add(1, addMusic);
            }else {
                list.add(addMusic);
            }
        }
        bar.post(new PostMusicListTask(this, list));
    }
}
