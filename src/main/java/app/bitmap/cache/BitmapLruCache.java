/*
 * An LruCache of bitmaps keyed by string, whose capacity and entry sizes are both counted in
 * kilobytes.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String,Bitmap> {
    final BitmapCache owner;

    BitmapLruCache(BitmapCache bitmapCache, int maxSizeKb) {
        super(maxSizeKb);
        this.owner = bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Row bytes times height is the pixel memory: a 1080x1920 ARGB_8888 bitmap gives
        // 4320*1920/1024 = 8100 KB, and one under 1 KB counts as 0.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
}
