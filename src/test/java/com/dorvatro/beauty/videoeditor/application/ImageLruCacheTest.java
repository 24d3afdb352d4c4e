package com.dorvatro.beauty.videoeditor.application;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.dorvatro.beauty.videoeditor.media.PreviewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLruCacheTest {

    /** A preview frame is stored, as the seek bar does, with its byte count: the cache keeps it. */
    @Test
    public void keepsAPreviewFrame() {
        LruCache<Integer, PreviewItem> cache = ((BridaZoApplication) RuntimeEnvironment.getApplication()).getImageCache();
        PreviewItem item = new PreviewItem();
        item.bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        item.position = item.bitmap.getByteCount();

        cache.put(1, item);

        assertSame(item, cache.get(1));
    }
}
