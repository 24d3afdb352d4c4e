/*
 * Shows download progress for one magic item row. The first start or progress event reveals the
 * row's progress container, and each progress event sets the bar's fraction. Completion or failure
 * asks the owning adapter to rebind that row.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import app.imageloader.ImageLoadListener;

class DownloadProgressCallback extends ImageLoadListener {
    final MagicOpAdapter2.MagicViewHolder holder;

    DownloadProgressCallback(MagicOpAdapter2.MagicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        // Only a GONE container is switched on, so repeated events leave a container that is
        // already visible untouched.
        if (holder.progressContainer.getVisibility() == View.GONE) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int finished, int total) {
        if (holder.progressContainer.getVisibility() == View.GONE) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }

        // Casting total to float gives a fractional ratio: 30 of 120 units yields 0.25, where
        // integer division would give 0.
        holder.progressView.setProgress(finished / (float) total);
    }

    @Override
    public void onError() {
        // Rebinding the row at its current adapter position lets the adapter's bind code redraw it
        // after the download has ended.
        holder.owner.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onComplete() {
        holder.owner.notifyItemChanged(holder.getAdapterPosition());
    }
}
