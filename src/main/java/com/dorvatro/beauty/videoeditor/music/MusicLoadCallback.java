package com.dorvatro.beauty.videoeditor.music;

import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicGroup;

/**
 * Puts the songs on the device first and the store's groups after them, then builds the tabs.
 */
class MusicLoadCallback implements MusicDataWrapper.OnGroupLoadedListener {
    final MusicFragment fragment;

    MusicLoadCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupLoaded(MusicGroup group) {
        fragment.musicList.clear();
        if (group != null) {
            fragment.musicList.add(group);
        }
        fragment.musicList.addAll(MusicDataWrapper.getInstance().getGroups());
        if (fragment.musicList.isEmpty()) {
            fragment.showNoneView();
        } else {
            fragment.setupTabs(fragment.musicList);
            fragment.showList();
        }
    }
}
