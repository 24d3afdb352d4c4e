/*
 * Handles taps on sticker cells by storing the tapped sticker and view on the adapter, then either
 * starting a download or reporting a click, depending on download state.
 */
package com.cynefen.slideshow.gif.download;

import android.view.View;

import com.cynefen.slideshow.sticker.StickerItem;

class DownloadClickListener implements GifPagerAdapter.ItemClickListener {
    final GifLibraryAdapter adapter;

    DownloadClickListener(GifLibraryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, StickerItem sticker) {
        if (sticker == null) {
            return;
        }
        // The selection is stored before branching so startDownload and the progress observers act
        // on this sticker; a sticker in state 1 matches neither branch, so the tap only changes
        // the selection.
        adapter.selectedSticker = sticker;
        adapter.selectedView = view;
        // state 2: not downloaded yet, state 0: already downloaded
        if (adapter.selectedSticker.getDownloadState() == 2) {
            adapter.startDownload();
            if (adapter.listener != null) {
                adapter.listener.onDownloadStart();
            }
        } else if (adapter.selectedSticker.getDownloadState() == 0 && adapter.listener != null) {
            adapter.listener.onStickerClick(adapter.selectedSticker);
        }
    }
}
