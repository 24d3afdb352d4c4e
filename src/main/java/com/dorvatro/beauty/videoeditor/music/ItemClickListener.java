package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

import com.cynefen.videoeditor.material.store.music.MusicEntity;

/**
 * Row tap in MusicFragment: a song on disk is previewed (a second tap pauses or resumes it), any
 * other is downloaded; nothing happens while its download runs.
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
        int position = holder.getAdapterPosition();
        if (adapter.entities == null || position < 0 || position >= adapter.entities.size()) {
            return;
        }
        MusicEntity entity = adapter.entities.get(position);
        MusicFragment fragment = adapter.fragment;
        if (entity == null || fragment.musicManager.isDownloaded(entity)) {
            return;
        }
        if (!fragment.musicManager.hasLocalFile(entity)) {
            fragment.musicManager.download(entity, holder.listener, v.getContext());
            return;
        }
        String path = fragment.musicManager.getMusicPath(entity);
        if (path.equals(fragment.playingPath) && fragment.mediaPlayer != null) {
            if (fragment.mediaPlayer.isPlaying()) {
                fragment.pausePlayback();
                holder.playView.setSelected(false);
            } else {
                fragment.startPlayback();
                holder.playView.setSelected(true);
            }
            return;
        }
        fragment.stopPlayback();
        fragment.playingHolder = holder;
        holder.playView.setVisibility(View.VISIBLE);
        fragment.playMusic(path, entity.getName(), entity);
    }
}
