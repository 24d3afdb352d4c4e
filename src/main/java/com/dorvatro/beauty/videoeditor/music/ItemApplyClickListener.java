/*
 * Forwards a click on a downloaded row's apply control to the adapter's listener, passing the
 * row's item to onApply.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

import com.dorvatro.beauty.videoeditor.music.bean.BaseBean;

class ItemApplyClickListener implements View.OnClickListener {

    final DownloadedMusicAdapter.ItemViewHolder holder;
    final DownloadedMusicAdapter adapter;

    ItemApplyClickListener(DownloadedMusicAdapter.ItemViewHolder holder, DownloadedMusicAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time. A value of -1 or one past the items fails the check,
        // as does a missing listener or list, and the click is ignored.
        int position = holder.getAdapterPosition();
        if (adapter.listener != null && adapter.items != null && position >= 0 && position < adapter.items.size()) {
            adapter.listener.onApply((BaseBean) adapter.items.get(position));
        }
    }
}
