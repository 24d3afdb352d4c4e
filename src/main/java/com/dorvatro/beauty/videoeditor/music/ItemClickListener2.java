/*
 * Starts downloading a search result when its row is tapped. The click is ignored when the row has
 * no bean, when a download for the bean's net URL is already running, or when the listener reports
 * the file present. Otherwise the material's data URL is loaded with progress reported to the
 * holder's listener.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.text.TextUtils;
import android.view.View;

import app.imageloader.ImageTaskRegistry;

import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;

class ItemClickListener2 implements View.OnClickListener {
    final MusicSearch.MusicAdapter.MusicViewHolder holder;
    final MusicSearch.MusicAdapter adapter;
    final View itemView;

    ItemClickListener2(MusicSearch.MusicAdapter.MusicViewHolder holder, MusicSearch.MusicAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (holder.adapter.musicSearch.musicList != null && position >= 0 && position < holder.adapter.musicSearch.musicList.size()) {
            MusicBean bean = holder.adapter.musicSearch.musicList.get(position);
            if (bean == null) {
                return;
            }

            // The local path comes from the listener's getSearchKey and is empty without a
            // listener, in which case no download is started.
            String localPath = holder.adapter.musicSearch.listener != null ? holder.adapter.musicSearch.listener.getSearchKey(bean) : "";
            // A running download: nothing is started.
            if (ImageTaskRegistry.getInstance().isDownloading(bean.getMusicNetUrl())) {
                return;
            }

            if (holder.adapter.musicSearch.listener != null && holder.adapter.musicSearch.listener.accept(bean)) {
                // 已经下载过了
                return;
            }

            if (bean.getMaterial() != null && !TextUtils.isEmpty(localPath)) {
                // The temporary and final paths are passed separately: with a local path of
                // /song/Rain, startLoad gets /song/Rain.tmp and /song/Rain. A bean without a
                // material starts nothing.
                ImageTaskRegistry.getInstance().startLoad(true, itemView.getContext(), bean.getMaterial().getData_url(), localPath + ".tmp", localPath, holder.progressListener);
            }
        }
    }
}
