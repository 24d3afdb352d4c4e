/*
 * Bitmap cache that measures its size in kilobytes: sizeOf charges each entry its byte count
 * divided by 1024, so maxSize must also be given in KB.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final MagicManager2 owner;

    BitmapLruCache(MagicManager2 owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
