/*
 * Marks the tapped music row as chosen, unmarks the previous one, records its position and passes
 * the matching MusicEntity to the adapter's listener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import com.cynefen.videoeditor.material.store.music.MusicEntity;

class MusicItemClickListener implements View.OnClickListener {
    final MusicListAdapter.MusicViewHolder holder;
    final MusicListAdapter adapter;

    MusicItemClickListener(MusicListAdapter.MusicViewHolder holder, MusicListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A holder without an adapter position (-1) ignores the tap.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (adapter.selectedHolder != null) {
            // Only the single remembered holder is cleared here; any other row loses a stale mark
            // when it is next bound, because binding resets it.
            adapter.selectedHolder.chooseHintView.setSelected(false);
        }
        adapter.selectedHolder = holder;
        adapter.selectedHolder.chooseHintView.setSelected(true);
        // Stored so rebinding reapplies the mark.
        adapter.selectedPosition = holder.getAdapterPosition();
        int position = holder.getAdapterPosition();
        if (adapter.listener != null) {
            // The position is valid here; taps without an adapter position return early.
            MusicEntity musicEntity = adapter.musics.get(position);
            adapter.listener.onMusicSelected(musicEntity);
        }
    }
}
