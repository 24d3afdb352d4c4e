/*
 * GifStickerManager posts this Runnable when groups were already loaded. The listener gets a copy
 * taken when the task runs, so a later clear does not empty it.
 */
package org.cynefen.lib.filter.gpu.gifsticker;

import java.util.ArrayList;

class ResultNotifier implements Runnable {
    final GifStickerManager manager;
    final GifStickerManager.GifStickerListener listener;

    ResultNotifier(GifStickerManager manager, GifStickerManager.GifStickerListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null)
            listener.onGroupsLoaded(new ArrayList<PlusGifGroup>(manager.groups));
    }
}
