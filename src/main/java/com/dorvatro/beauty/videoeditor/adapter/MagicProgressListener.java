/*
 * Drives a magic row's download UI. Start and progress reveal the progress container, progress
 * sets the fraction done/total, and completion or error rebinds the row through notifyItemChanged.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import app.imageloader.ImageLoadListener;

class MagicProgressListener extends ImageLoadListener {
    final MagicOpAdapter.MagicViewHolder holder;

    MagicProgressListener(MagicOpAdapter.MagicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onComplete() {
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onProgress(int done, int total) {
        if (holder.progressContainer.getVisibility() == View.GONE) {
            holder.progressContainer.setVisibility(View.VISIBLE);
        }
        // The cast to float makes 3 of 4 give 0.75 rather than integer 0.
        holder.progressView.setProgress(done / (float) total);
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
