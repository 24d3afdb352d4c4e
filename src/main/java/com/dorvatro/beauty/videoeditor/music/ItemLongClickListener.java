package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

/**
 * The apply view of a MusicFragment row: hands the row's song back and closes the picker.
 */
class ItemLongClickListener implements View.OnClickListener {
    final MusicFragment.MusicListAdapter.MusicViewHolder holder;
    final MusicFragment.MusicListAdapter adapter;

    ItemLongClickListener(MusicFragment.MusicListAdapter.MusicViewHolder holder, MusicFragment.MusicListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A removed or stale row gives -1 or an index past the list; such taps do nothing.
        int position = holder.getAdapterPosition();
        if (adapter.entities != null && position >= 0 && position < adapter.entities.size()) {
            adapter.fragment.selectMusic(adapter.entities.get(position));
        }
    }
}
