/*
 * Passes download events for a group row's GIF pack to its holder. Start and progress show the
 * circular progress overlay. Completion or error asks the adapter to rebind the row, and the
 * rebind hides the overlay unless a download is still running.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import app.imageloader.ImageLoadListener;

class DownloadCallback extends ImageLoadListener {

    final PlusGifAdapter.GifDownloadHolder holder;

    DownloadCallback(PlusGifAdapter.GifDownloadHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onComplete() {
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onProgress(int current, int total) {
        if (holder.progressContainer.getVisibility() == View.GONE) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }
        // Progress is the completed fraction; for example, 30 of 120 gives 0.25.
        holder.progressView.setProgress((float) current / (float) total);
    }

    @Override
    public void onError() {
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onStart() {
        if (holder.progressContainer.getVisibility() == View.GONE) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }
    }
}
