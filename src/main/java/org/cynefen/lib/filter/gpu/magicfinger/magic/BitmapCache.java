/*
 * Least-recently-used bitmap cache whose size budget is counted in kilobytes, and which keeps a
 * link to the MagicManager that built it.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
    final MagicManager owner;

    BitmapCache(MagicManager manager, int maxSize) {
        super(maxSize);
        this.owner = manager;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Cost is whole kilobytes, rounded down: 40,000 bytes costs 39.
        return value.getByteCount() / 1024;
    }
}
