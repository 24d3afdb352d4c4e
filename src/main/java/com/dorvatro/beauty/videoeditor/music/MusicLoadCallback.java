package com.dorvatro.beauty.videoeditor.music;

import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicGroup;

/**
 * Receives the local songs on the UI thread and builds the fragment's tabs: the local group
 * first, then the store's groups.
 */
class MusicLoadCallback implements MusicDataWrapper.OnGroupLoadedListener {
    final MusicFragment fragment;

    MusicLoadCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupLoaded(MusicGroup group) {
        // A null local group is skipped; the store's groups are still added.
        if (group != null) {
            fragment.musicList.add(group);
        }
        fragment.musicList.addAll(MusicDataWrapper.getInstance().getGroups());
        // Tabs are built only when at least one group exists.
        if (fragment.musicList.isEmpty()) {
            fragment.showNoneView();
        } else {
            fragment.showList();
            fragment.setupTabs(fragment.musicList);
        }
    }
}
