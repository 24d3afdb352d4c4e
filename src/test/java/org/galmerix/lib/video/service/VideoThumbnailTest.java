/*
 * Checks that VideoBuckets, given items grouped by bucket id, reports the newest item of a bucket
 * together with its frame cut to a 120 by 120 square, reports nothing for a bucket whose file
 * yields no frame or for an unknown bucket, and gives the cache directory as a bucket's path. The
 * three requests are made at once, and the main looper is then pumped while the work runs
 * elsewhere, so that callbacks posted to it are delivered. ThumbnailManager is released after the
 * test, so the next test starts with no loader.
 */
package org.galmerix.lib.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Bucket thumbnails: the newest video's frame, cut square on the thumbnail workers. */
@RunWith(RobolectricTestRunner.class)
public class VideoThumbnailTest {
    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ThumbnailManager.release();
    }

    /**
     * Writes an 8-byte file to the cache directory so that the item's data path exists on disk;
     * the bytes are no real video, so any frame can come only from the shadow retriever.
     */
    BMVideoMediaItem video(String bucket, String name, long added) throws Exception {
        File f = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[8]);
        out.close();
        BMVideoMediaItem item = new BMVideoMediaItem();
        item.setImgId(name);
        item.setBuketId(bucket);
        item.setData(f.getPath());
        item.setDateAdded(added);
        return item;
    }

    @Test
    public void theBucketsNewestVideoGivesItsThumbnail() throws Exception {
        VideoBuckets buckets = new VideoBuckets(context);
        // dateAdded 20 is above the 10 of a.mp4, so this item must win bucket "m" even though it
        // is added first.
        BMVideoMediaItem newest = video("m", "b.mp4", 20);
        buckets.addItem(newest);
        buckets.addItem(video("m", "a.mp4", 10));
        buckets.addItem(video("n", "dead.mp4", 5));   // no frame can be read from it
        // the frame the code asks for: time -1, "any representative frame"
        ShadowMediaMetadataRetriever.addFrame(newest.getData(), -1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        ThumbnailManager.release();   // the bucket list brings the loader up itself
        final List<Object> got = new ArrayList<Object>();
        VideoBuckets.BucketThumbnailCallback callback = new VideoBuckets.BucketThumbnailCallback() {
            public void onThumbnail(Bitmap bitmap, BMVideoMediaItem item) {
                got.add(item);
                got.add(bitmap);
            }
        };
        buckets.loadBucketThumbnail(context, "m", callback);
        buckets.loadBucketThumbnail(context, "n", callback);
        buckets.loadBucketThumbnail(context, "none", callback);
        // Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper each round so
        // that posted callbacks run; the loop ends at the first delivery.
        for (int i = 0; i < 300 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra wait lets the "n" and "none" requests report too, so a size of 2 (one item and
        // one bitmap) shows that only "m" answered.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());   // the unreadable one reports nothing to the list
        assertSame(newest, got.get(0));
        // The frame is 320 by 240, yet both sides come out as 120.
        assertEquals(120, ((Bitmap) got.get(1)).getWidth());
        assertEquals(120, ((Bitmap) got.get(1)).getHeight());
        assertEquals(buckets.getBucketPath("m"), context.getCacheDir().getPath());
    }
}
