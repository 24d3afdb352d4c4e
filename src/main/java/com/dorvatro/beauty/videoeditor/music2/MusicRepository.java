/*
 * Supplies music entries through a lazily created shared instance that holds a list and a small
 * id-keyed map. getMusicList rebuilds the list on every call: three local entries (None, Store,
 * the default track), followed by the store list from MusicDataWrapper. Static helpers build the
 * default track and start its download when MusicStore has no local copy of it.
 */
package com.dorvatro.beauty.videoeditor.music2;

import android.content.Context;

import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicRepository {

    /**
     * getMusicList clears, refills and returns this same list object, so a caller holding an
     * earlier result sees it change.
     */
    private List<MusicEntity> musicList;
    private Map<Integer, MusicEntity> musicById;
    private static MusicRepository instance;

    public static MusicEntity createDefaultMusic() {
        MusicEntity entity = new MusicEntity();
        entity.setName("Rhythm");
        entity.setAlbum("Local");
        entity.setIcon("music/happiness/icon.png");
        entity.setType(34);
        entity.setUrl("music/happiness/Happiness.mp3");
        entity.setTime(28);
        return entity;
    }

    /**
     * A new MusicStore is built on each call; if the file already exists locally, nothing is
     * downloaded.
     */
    public static void preloadDefaultMusic(Context context) {
        MusicStore store = new MusicStore(context);
        MusicEntity music = createDefaultMusic();
        if (!store.hasLocalFile(music)) {
            store.download(music, new MusicDownloadCallback(), context);
        }
    }

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both passed the outer test from each creating one.
     */
    public static MusicRepository getInstance() {
        if (instance == null)
            synchronized (MusicRepository.class) {
                if (instance == null)
                    instance = new MusicRepository();
            }
        return instance;
    }

    /**
     * Public, so callers can also create separate instances outside getInstance.
     */
    public MusicRepository() {
        musicList = new ArrayList<>();
        musicById = new HashMap<>();
    }

    /**
     * Order sets list positions: None at index 0, Store at 1 and the default track at 2, all ahead
     * of the store entries.
     */
    private void addLocalEntries() {
        MusicEntity none = new MusicEntity();
        none.setName("None");
        none.setAlbum("Local");
        none.setType(34);
        none.setIcon("music/my/none_music_true.png");
        none.setUrl("music/my/none_music_true.png");
        musicList.add(none);

        MusicEntity add = new MusicEntity();
        add.setName("Store");
        add.setType(34);
        add.setAlbum("Local");
        add.setIcon("music/my/plus_my_music_icon.png");
        add.setUrl("music/my/plus_my_music_icon.png");
        musicList.add(add);

        musicList.add(createDefaultMusic());
    }

    private void loadStoreMusic() {
        musicList.addAll(MusicDataWrapper.getInstance().getMusicList());
    }

    /**
     * Returns null for any id not stored through putMusic.
     */
    public MusicEntity getMusic(int id) {
        return musicById.get(id);
    }

    /**
     * Only ids 17 to 20 inclusive with type 35 are kept. For example, putMusic(18, m) stores m
     * when m.getType() is 35, while putMusic(21, m) or a type-34 entry is silently dropped. A null
     * music within range throws when getType is called.
     */
    public void putMusic(int id, MusicEntity music) {
        if (id < 17 || id > 20) {
            return;
        }

        if (music.getType() == 35) {
            musicById.put(id, music);
        }
    }

    /**
     * Clearing first keeps entries from piling up across calls; the store list is read again each
     * time.
     */
    public List<MusicEntity> getMusicList() {
        musicList.clear();
        addLocalEntries();
        loadStoreMusic();
        return musicList;
    }

}
