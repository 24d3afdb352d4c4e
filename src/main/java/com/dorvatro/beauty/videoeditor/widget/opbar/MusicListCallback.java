/*
 * When a music group finishes loading, builds a MusicListAdapter over that group's tracks, sends
 * track selections back to the owning MusicOpBar2, and installs the adapter on its localMusicList.
 * A null group leaves the list unchanged.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

import com.dorvatro.beauty.videoeditor.adapter.MusicListAdapter;
import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.cynefen.videoeditor.material.store.music.MusicGroup;

class MusicListCallback implements MusicDataWrapper.OnGroupLoadedListener {
    final MusicOpBar2 owner;

    MusicListCallback(MusicOpBar2 owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupLoaded(final MusicGroup group) {
        if (group != null) {
            MusicListAdapter adapter = new MusicListAdapter(owner.getContext(), group.getMusicList());
            adapter.setOnMusicSelectedListener(owner);
            owner.localMusicList.setAdapter(adapter);
        }
    }
}
