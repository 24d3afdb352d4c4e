/*
 * Updates one recycled sticker row from download events. Start and progress show the bar, and
 * completion or error rebinds the row at the holder's current adapter position so that
 * onBindViewHolder redraws it.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

import app.imageloader.ImageLoadListener;

class StickerDownloadListener extends ImageLoadListener {

    final StickerAdapter.StickerViewHolder holder;
    final StickerAdapter adapter;

    StickerDownloadListener(StickerAdapter.StickerViewHolder holder, StickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onComplete() {
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onProgress(int current, int max) {
        if(holder.progressBar.getVisibility() == View.GONE){
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        // The percentage is computed in float; for example, 30 of 120 gives 25. A max of 0 gives
        // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        holder.progressBar.setProgress((int)((float)current / max * 100));
    }

    @Override
    public void onError() {
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onStart() {
        if(holder.progressBar.getVisibility() == View.GONE){
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        // The download icon is hidden as soon as a download starts.
        holder.downloadIcon.setVisibility(View.GONE);
    }
}
