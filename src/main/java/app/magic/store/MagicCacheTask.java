/*
 * Runs on an executor to rebuild the magic resource list from the JSON already held in the config
 * cache, then runs the completion callback once parsing returns.
 */
package app.magic.store;

import android.content.Context;

import cache.core.ConfigCache;

class MagicCacheTask implements Runnable {

    final MagicDataWrapper dataWrapper;
    final ConfigCache store;
    final Context context;
    final Runnable callback;

    MagicCacheTask(MagicDataWrapper dataWrapper, ConfigCache store, Context context, Runnable callback) {
        this.dataWrapper = dataWrapper;
        this.store = store;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // An empty cached string makes parseJson fail and reset the expiry.
        dataWrapper.parseJson(store.getString(MagicDataWrapper.KEY_MAGIC_JSON), context);
        if (callback != null) {
            callback.run();
        }
    }
}
