/*
 * Wraps an LruCache keyed by string; with default entry sizing it holds 1024*1024 items.
 */
package org.galmerix.libnativemanager.cache;

import android.support.v4.util.LruCache;

public class NativeAdCache {

    private LruCache<String, NativeAdCacheItem> entries;

    public NativeAdCache() {
        entries = new LruCache<String, NativeAdCacheItem>(1024 * 1024);
    }
}
