/*
 * Mirrors one MusicSearch row's download state into its views. On start it shows the progress view
 * and hides the other controls, progress fills the circle, and an error rebinds the row. On
 * completion the holder's saveMusic records the song and the row is rebound to its downloaded
 * state.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.view.View;

import app.imageloader.ImageLoadListener;

class DownloadProgressListener2 extends ImageLoadListener {
    final MusicSearch.MusicAdapter.MusicViewHolder holder;

    DownloadProgressListener2(MusicSearch.MusicAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        if (holder.progressView != null) {
            holder.progressView.setVisibility(View.VISIBLE);
        }
        if (holder.applyButton != null) {
            holder.applyButton.setVisibility(View.GONE);
        }
        if (holder.statusIcon != null) {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // Rebinding lets onBindViewHolder pick the views from the file and download state again.
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onComplete() {
        // saveMusic queues the database insert and returns the position taken at that moment,
        // which is the row refreshed here.
        int index = holder.saveMusic();
        holder.adapter.notifyItemChanged(index);
    }

    @Override
    public void onProgress(int completed, int total) {
        if (holder.progressView != null) {
            // The progress is a 0 to 1 fraction, so 512 of 2048 gives 0.25. The float cast keeps
            // the integer division from truncating to 0.
            holder.progressView.setProgress((float) completed / total);
        }
    }
}
