/*
 * Runs on an executor to rebuild the GIF group list from the JSON already held in the config
 * cache, then runs the completion callback once parsing returns.
 */
package app.gif.store;

import android.content.Context;

import cache.core.ConfigCache;

class GifCacheTask implements Runnable {

    final GifDataWrapper dataWrapper;
    final ConfigCache store;
    final Context context;
    final Runnable callback;

    GifCacheTask(GifDataWrapper dataWrapper, ConfigCache store, Context context, Runnable callback) {
        this.dataWrapper = dataWrapper;
        this.store = store;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        dataWrapper.parseJson(store.getString(GifDataWrapper.KEY_GIF_JSON), context);
        // Null when the fetch was started through fetch rather than fetchWithCallback.
        if (callback != null) {
            callback.run();
        }
    }
}
