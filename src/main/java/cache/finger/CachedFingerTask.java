/*
 * Parses the finger JSON already held in the config cache into the manager's material list, then
 * runs the optional completion callback. loadFingersThen submits this task only when the expiry
 * has not passed and a cached string exists.
 */
package cache.finger;

import android.content.Context;

import cache.core.ConfigCache;

/**
 * 从缓存读取json并进行解析。
 */
class CachedFingerTask implements Runnable {

    final ConfigCache cache;

    final Context context;

    final Runnable onDone;

    final FingerDataManager manager;

    CachedFingerTask(FingerDataManager manager, ConfigCache cache, Context context, Runnable onDone) {

        this.manager = manager;

        this.cache = cache;

        this.context = context;

        this.onDone = onDone;
    }

    @Override
    public void run() {

        final String json = cache.getString("key_finger_json");

        manager.parseMaterials(json, context);

        if (onDone != null) {
            onDone.run();
        }
    }

}
