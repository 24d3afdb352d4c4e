package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.cynefen.videoeditor.material.store.music.MusicStore;

/**
 * Row tap in a MusicFragment page: starts the download of a song that has no file yet, previews a
 * song that has one, and stops the preview on a second tap.
 */
class ItemClickListener implements View.OnClickListener {
    final MusicFragment.MusicListAdapter.MusicViewHolder holder;
    final MusicFragment.MusicListAdapter adapter;

    ItemClickListener(MusicFragment.MusicListAdapter.MusicViewHolder holder, MusicFragment.MusicListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION (-1) while a layout is pending, or an index past a list that has shrunk,
        // ends the tap with no effect.
        int position = holder.getAdapterPosition();
        if (adapter.entities == null || position < 0 || position >= adapter.entities.size()) {
            return;
        }
        MusicEntity entity = adapter.entities.get(position);
        if (entity == null) {
            return;
        }
        MusicFragment fragment = adapter.fragment;
        MusicStore store = fragment.musicManager;
        // A running download is left alone.
        if (store.isDownloading(entity)) {
            return;
        }
        // No file yet, so this tap only starts the download. Playback needs another tap once the
        // file exists.
        if (!store.hasLocalFile(entity)) {
            store.download(entity, holder.listener, v.getContext());
            return;
        }
        String path = store.getMusicPath(entity);
        // Read before stopPlayback(), so a tap on the row that is playing stops it and starts
        // nothing.
        boolean playing = path.equals(fragment.playingPath);
        fragment.stopPlayback();
        if (playing) {
            return;
        }
        // The entity's time is in seconds; the clip works in milliseconds.
        fragment.maxDuration = entity.getTime() * 1000f;
        // Example: a 30 s song gives a maxDuration of 30000f.
        fragment.playingHolder = holder;
        holder.playView.setVisibility(View.VISIBLE);
        fragment.playMusic(path, entity.getName(), entity);
    }
}
