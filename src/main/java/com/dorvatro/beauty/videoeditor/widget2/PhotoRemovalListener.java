/*
 * Removes a tapped photo from the panel's selection, refreshes the adapter and count text, then
 * reports the photo to the panel's listener if one is set.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import com.dorvatro.beauty.videoeditor.adapter.PhotoSelectAdapter;

import org.galmerix.lib.service.BMImageMediaItem;

/**
 * A callback when a photo is removed
 */
class PhotoRemovalListener implements PhotoSelectAdapter.PhotoClickListener {
    final BottomPhotoSelectPanel panel;

    PhotoRemovalListener(BottomPhotoSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(BMImageMediaItem photo, int position) {
        // The click position doubles as the index into selectedPhotos.
        panel.selectedPhotos.remove(position);
        panel.adapter.notifyItemRemoved(position);
        panel.adapter.notifyDataSetChanged();
        panel.updateCountText();
        if (panel.listener != null) {
            panel.listener.onPhotoSelected(photo);
        }
    }
}
