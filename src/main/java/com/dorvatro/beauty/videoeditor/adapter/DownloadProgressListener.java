/*
 * Relays one music row's download events into its view holder. Start and progress reveal the
 * progress container and fill the circular view. Completion or error asks the adapter to rebind
 * that row at its current position, and completion then also calls the holder's
 * startLoadAtPosition.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import app.imageloader.ImageLoadListener;

class DownloadProgressListener extends ImageLoadListener {
    final OnlineMusicAdapter.OnlineMusicViewHolder holder;

    DownloadProgressListener(OnlineMusicAdapter.OnlineMusicViewHolder OnlineMusicViewHolder) {
        this.holder = OnlineMusicViewHolder;
    }

    @Override
    public void onComplete() {
        this.holder.adapter.notifyItemChanged(this.holder.getAdapterPosition());
        this.holder.startLoadAtPosition();
    }

    @Override
    public void onProgress(int progress, int max) {
        // The container is shown only if it is hidden, so
        // repeated progress calls cost little.
        if (this.holder.progressContainer.getVisibility() == View.GONE) {
            this.holder.progressContainer.setVisibility(View.VISIBLE);
        }
        // Progress becomes a 0–1 fraction, e.g. progress 30 of max 120 gives 0.25.
        this.holder.progressView.setProgress(((float) progress) / ((float) max));
    }

    @Override
    public void onError() {
        this.holder.adapter.notifyItemChanged(this.holder.getAdapterPosition());
    }

    @Override
    public void onStart() {
        if (this.holder.progressContainer.getVisibility() == View.GONE) {
            this.holder.progressContainer.setVisibility(View.VISIBLE);
        }
    }
}
