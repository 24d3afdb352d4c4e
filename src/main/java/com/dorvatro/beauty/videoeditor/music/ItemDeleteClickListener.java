/*
 * Forwards a click on a downloaded row's delete control to the adapter listener's onDelete,
 * passing that row's item.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

import com.dorvatro.beauty.videoeditor.music.bean.BaseBean;

class ItemDeleteClickListener implements View.OnClickListener {

    final DownloadedMusicAdapter.ItemViewHolder holder;
    final DownloadedMusicAdapter adapter;

    ItemDeleteClickListener(DownloadedMusicAdapter.ItemViewHolder holder, DownloadedMusicAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time. A row with no position (-1), an index outside the
        // items, or a missing listener does nothing.
        int position = holder.getAdapterPosition();
        if (adapter.listener != null && adapter.items != null && position >= 0 && position < adapter.items.size()) {
            adapter.listener.onDelete((BaseBean) adapter.items.get(position));
        }

    }
}
