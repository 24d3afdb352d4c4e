package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

import app.imageloader.ImageLoadListener;

/**
 * Mirrors a MusicFragment row's download state, as DownloadProgressListener2 does for the search
 * rows.
 */
class DownloadProgressListener extends ImageLoadListener {
    final MusicFragment.MusicListAdapter.MusicViewHolder holder;

    DownloadProgressListener(MusicFragment.MusicListAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        holder.progressView.setVisibility(View.VISIBLE);
        holder.applyView.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // A failed download only redraws the row; nothing is saved.
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onComplete() {
        // Saving takes the position that is then refreshed.
        int index = holder.saveMusic();
        holder.adapter.notifyItemChanged(index);
    }

    @Override
    public void onProgress(int completed, int total) {
        // Float division gives a fraction from 0 to 1, e.g. 300 of 1200 gives 0.25; a total of 0
        // yields NaN or infinity rather than an exception.
        holder.progressView.setProgress((float) completed / total);
    }
}
