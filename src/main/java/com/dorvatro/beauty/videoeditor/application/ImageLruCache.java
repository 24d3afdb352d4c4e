package com.dorvatro.beauty.videoeditor.application;

import android.support.v4.util.LruCache;

import com.dorvatro.beauty.videoeditor.media.PreviewItem;

/**
 * Cache whose budget is shared out by each entry's reported size rather than by entry count.
 */
class ImageLruCache extends LruCache<Integer, PreviewItem> {

    final BridaZoApplication application;

    ImageLruCache(BridaZoApplication application, int maxSize) {
        super(maxSize);
        this.application = application;
    }

    @Override
    protected int sizeOf(Integer key, PreviewItem value) {
        // The position field holds the bitmap's byte count; the weight is in kilobytes, as the
        // budget is. It must never be negative, as LruCache rejects negative sizes.
        return value.position / 1024;
    }
}
