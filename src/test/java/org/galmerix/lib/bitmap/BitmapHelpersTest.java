/*
 * Covers the bitmap helpers used by the slide loaders and the camera save: sampled decoding,
 * scaling, saving into the app's pictures folder with a MediaStore row, and blurring. The save
 * tests poll until the listener fills a shared array. MediaRows records the inserted rows so their
 * path and MIME type can be checked.
 */
package org.galmerix.lib.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import org.galmerix.lib.bitmap.output.save.BMSaveDIR;
import org.galmerix.lib.bitmap.output.save.BitmapSaver;
import org.galmerix.lib.bitmap.output.save.SaveDoneListener;
import org.galmerix.lib.filter.cpu.blur.BlurFilter;
import org.galmerix.lib.service.MediaRows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Decode, scale, save and blur as the slides' loaders and the camera's save button use them. */
@RunWith(RobolectricTestRunner.class)
public class BitmapHelpersTest {
    final Context context = RuntimeEnvironment.getApplication();

    File png(int w, int h) throws Exception {
        // The file is named after its size, so asking for the same size again overwrites the same
        // file.
        File f = new File(context.getCacheDir(), w + "x" + h + ".png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    @Test
    public void decodeAndScaleSampleDownToTheLimit() throws Exception {
        File f = png(400, 200);
        // A 400 px image with a 250 limit comes back at 200, and a limit of 0 leaves it at 400.
        // With a 180 limit, 200 is still too wide, so it comes back at 100.
        assertEquals(200, BitmapDecoder.decodeFile(f.getPath(), 250).getWidth());
        assertEquals(400, BitmapDecoder.decodeFile(f.getPath(), 0).getWidth());
        assertEquals(100, BitmapScaler.loadScaledBitmap(context, Uri.fromFile(f), 180).getWidth());
        Bitmap scaled = BitmapScaler.scale(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 30, 20);
        assertEquals(30, scaled.getWidth());
        assertEquals(20, scaled.getHeight());
        // A null bitmap and a missing asset both give null rather than an exception.
        assertNull(BitmapScaler.scale(null, 30, 20));
        assertNull(BitmapDecoder.decodeAsset(context.getResources(), "no/such.png"));
    }

    @Test
    public void saveWritesThePictureAndEntersItInTheMediaStore() throws Exception {
        // MediaRows must be installed before the save so that its insert lands in INSERTED.
        MediaRows.install();
        // Slot 0 holds the saved path or the exception, and slot 1 holds the Uri; polling stops
        // once slot 0 is set.
        final Object[] done = new Object[2];
        SaveDoneListener listener = new SaveDoneListener() {
            public void onSaveDone(String path, Uri uri) {
                done[0] = path;
                done[1] = uri;
            }

            public void onSavingException(Exception e) {
                done[0] = e;
            }
        };
        BitmapSaver.saveBitmap(context, Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888), BMSaveDIR.PICTURESAPPDIR,
                Bitmap.CompressFormat.JPEG, listener);
        // The loop polls for up to 3 s. Idling the main looper each round lets a listener call
        // posted there run.
        for (int i = 0; i < 300 && done[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String path = (String) done[0];
        assertTrue(path, path.endsWith(".jpg") && new File(path).length() > 0);
        // The Uri reported is the plain file Uri of the saved path, and the MediaStore row carries
        // that same path as DATA with the JPEG MIME type.
        assertEquals(Uri.fromFile(new File(path)), done[1]);
        ContentValues row = MediaRows.INSERTED.get(0);
        assertEquals(path, row.getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));

        done[0] = null;
        Bitmap recycled = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        // Saving a recycled bitmap is reported through onSavingException as an
        // IllegalArgumentException, not thrown to the caller.
        BitmapSaver.saveBitmap(context, recycled, BMSaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.PNG, listener);
        for (int i = 0; i < 300 && done[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0] instanceof IllegalArgumentException);
    }

    @Test
    public void blurSpreadsAPointAndReusesAMutableInput() {
        Bitmap line = Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888);
        line.eraseColor(Color.BLACK);
        line.setPixel(4, 0, Color.WHITE);
        // The white pixel sits in the middle of nine black ones. Radius 4 with true returns the
        // same mutable bitmap, spreads the white evenly to both neighbours and keeps full alpha at
        // the edge.
        Bitmap blurred = BlurFilter.blur(line, 4, true);
        assertSame(line, blurred);
        assertTrue(Color.red(blurred.getPixel(4, 0)) < 255);
        assertTrue(Color.red(blurred.getPixel(3, 0)) > 0 && Color.red(blurred.getPixel(5, 0)) > 0);
        assertEquals(Color.red(blurred.getPixel(3, 0)), Color.red(blurred.getPixel(5, 0)));
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));

        // An immutable input gets a new bitmap back, and the input's pixels stay as they were.
        Bitmap fixed = line.copy(Bitmap.Config.ARGB_8888, false);
        int before = fixed.getPixel(4, 0);
        Bitmap copy = BlurFilter.blur(fixed, 4, true);
        assertNotSame(fixed, copy);
        assertEquals(before, fixed.getPixel(4, 0));
        // Radius 0 leaves the pixel unchanged, and a null input gives null.
        assertEquals(copy.getPixel(4, 0), BlurFilter.blur(copy, 0, false).getPixel(4, 0));
        assertNull(BlurFilter.blur(null, 4, true));
    }
}
