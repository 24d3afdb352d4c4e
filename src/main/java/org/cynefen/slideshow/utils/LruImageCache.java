/*
 * Bounded bitmap cache keyed by string, whose maxSize is counted in kilobytes of pixel data.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class LruImageCache extends LruCache<String, Bitmap> {

    final ImageLoader cache;

    LruImageCache(ImageLoader cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {

        // Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, so 400*100/1024 gives 39 after
        // truncation.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
