/*
 * Handles sticker taps from the gif pager by recording the sticker and its view on the
 * StickerPagerView, then acting on the sticker's download state.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.view.View;

import com.cynefen.slideshow.gif.download.GifPagerAdapter;
import com.cynefen.slideshow.sticker.StickerItem;

class StickerPagerSelectListener implements GifPagerAdapter.ItemClickListener {
    final StickerPagerView pagerView;

    StickerPagerSelectListener(StickerPagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public void onItemClick(View view, StickerItem stickerItem) {
        if (stickerItem != null) {
            pagerView.currentSticker = stickerItem;
            pagerView.parentView = view;
            // State 2 starts a download and tells the host it began; state 0 goes straight to
            // onStickerDownloadFinish; any other state only records the selection.
            if (pagerView.currentSticker.getDownloadState() == 2) {
                pagerView.startDownload();
                if (pagerView.talkWithHost != null) {
                    pagerView.talkWithHost.onDownloadStart();
                }
            } else if (pagerView.currentSticker.getDownloadState() == 0 && pagerView.talkWithHost != null) {
                pagerView.talkWithHost.onStickerDownloadFinish(pagerView.currentSticker);
            }
        }
    }
}
