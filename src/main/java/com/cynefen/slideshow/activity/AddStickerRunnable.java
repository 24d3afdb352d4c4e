/*
 * Appends one sticker to the Giphy activity's adapter, at a position equal to the current item
 * count. GiphyActivity posts it through its handler, so the insert runs on that handler's looper.
 */
package com.cynefen.slideshow.activity;

import com.cynefen.slideshow.sticker.StickerItem;

class AddStickerRunnable implements Runnable {
    final GiphyActivity activity;
    final StickerItem sticker;

    AddStickerRunnable(GiphyActivity act, StickerItem item) {
        activity = act;
        sticker = item;
    }

    @Override
    public void run() {
        activity.adapter.insert(sticker, activity.adapter.getAdapterItemCount());
    }
}
