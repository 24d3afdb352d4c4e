/*
 * Checks BitmapCache in two ways. A PNG file and a bundled asset load through a callback and then
 * come back from memory as the same Bitmap instances. The sample-size arithmetic is checked on
 * three sizes.
 */
package app.bitmap.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.storage.StoreTesting;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFileAndAnAssetLoadInTheBackgroundThenComeFromMemory() throws Exception {
        // A 40 by 20 PNG written to the cache dir gives a file whose decoded size the test can
        // check afterwards.
        File file = new File(context.getCacheDir(), "cache-test-photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Bitmap[] loaded = new Bitmap[2];
        BitmapCache cache = BitmapCache.getInstance();
        // Nothing is cached yet, so the call returns null and the bitmap arrives only through the
        // callback; the third argument is false for this file path and true for the asset path
        // below.
        assertNull(cache.loadPathAsync(context, file.getPath(), false, (bitmap, input, path) -> loaded[0] = bitmap, false));
        StoreTesting.waitFor(() -> loaded[0] != null); // one at a time: a second request can start the first again
        assertNull(cache.loadPathAsync(context, "magic/spark/icon.png", true, (bitmap, input, path) -> loaded[1] = bitmap, false));
        StoreTesting.waitFor(() -> loaded[1] != null);
        assertEquals(40, loaded[0].getWidth());
        assertEquals(20, loaded[0].getHeight());
        // With the bitmap now in memory, the same call returns that very instance at once, so no
        // callback is passed.
        assertSame(loaded[0], cache.loadPathAsync(context, file.getPath(), false, null, false));
        assertSame(loaded[1], cache.getCached("magic/spark/icon.png"));
    }

    @Test
    public void theSampleSizeIsTheLargerRoundedRatioAndOneWhenTheImageFits() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000/720 is about 5.56 and 3000/720 about 4.17; rounded these give 6 and 4, and the
        // larger, 6, is expected.
        assertEquals(6, BitmapCache.calculateInSampleSize(options, 720, 720));
        options.outWidth = 700;
        options.outHeight = 3000;
        // Width 700 is already under 720, while 3000/720 is about 4.17 and rounds to 4.
        assertEquals(4, BitmapCache.calculateInSampleSize(options, 720, 720));
        options.outHeight = 700;
        // At 700 by 700 the image fits inside 720 by 720, so there is no downsampling and the size
        // is 1.
        assertEquals(1, BitmapCache.calculateInSampleSize(options, 720, 720));
    }
}
