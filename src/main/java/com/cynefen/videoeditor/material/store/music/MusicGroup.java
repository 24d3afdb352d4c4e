/*
 * Data holder for one named music category with an icon and its MusicEntity list; getMusicList
 * returns null until setMusicList has been called, and the list passed in is stored as given, not
 * copied.
 */
package com.cynefen.videoeditor.material.store.music;

import java.util.List;

public class MusicGroup {

    private String name;

    private String icon;

    private List<MusicEntity> musicList;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMusicList(List<MusicEntity> musicList) {
        this.musicList = musicList;
    }

    public List<MusicEntity> getMusicList() {
        return musicList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
