/*
 * Click handler for a photo row's delete button. It forwards the bound item and the holder's
 * current adapter position to the adapter's PhotoClickListener, and does nothing when no listener
 * is set.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.view.View;

import org.galmerix.lib.service.BMImageMediaItem;

class ImageItemClickListener implements View.OnClickListener {
    final PhotoSelectAdapter adapter;
    final BMImageMediaItem item;
    final PhotoSelectAdapter.PhotoViewHolder holder;

    ImageItemClickListener(PhotoSelectAdapter photoSelectAdapter, BMImageMediaItem bmImageMediaItem, PhotoSelectAdapter.PhotoViewHolder photoViewHolder) {
        this.adapter = photoSelectAdapter;
        this.item = bmImageMediaItem;
        this.holder = photoViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            // The position is read at click time rather than bind time, so it follows later moves
            // of the row.
            this.adapter.listener.onItemClick(this.item, this.holder.getAdapterPosition());
        }
    }
}
