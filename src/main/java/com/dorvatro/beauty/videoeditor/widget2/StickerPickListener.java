/*
 * Handles a tap on a sticker: the sticker's data path is recorded in the history store, then an
 * Intent carrying "filePath" and "fileType" is posted on the default EventBus; any subscriber that
 * receives Intent events sees it.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.content.Intent;

import com.cynefen.slideshow.database.HistoryCursorLoader;

import org.greenrobot.eventbus.EventBus;
import org.cynefen.lib.filter.gpu.gifsticker.PlusGifRes;

class StickerPickListener implements StickerAdapter.OnStickerSelectListener {
    /**
     * This is the groups callback, so bar.bar reaches the op bar whose Context is used for the
     * history update.
     */
    final StickerGroupsCallback bar;

    StickerPickListener(StickerGroupsCallback callback) {
        this.bar = callback;
    }

    @Override
    public void onStickerSelected(PlusGifRes res) {
        // A null selection does nothing: no history entry and no event.
        if (res != null) {
            HistoryCursorLoader.updateHistory(this.bar.bar.getContext(), res.getDataPath());
            Intent intent = new Intent();
            intent.putExtra("filePath", res.getDataPath());
            intent.putExtra("fileType", res.getResType());
            EventBus.getDefault().post(intent);
        }
    }
}
