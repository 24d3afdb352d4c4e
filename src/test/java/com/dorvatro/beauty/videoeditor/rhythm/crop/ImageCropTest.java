/*
 * Checks ImageCrop's 9:16 frame: the static cropRect picks the largest centred frame for a photo
 * size, and after show on a 320x160 PNG, moveFrame shifts the frame but keeps it inside the photo.
 */
package com.dorvatro.beauty.videoeditor.rhythm.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.FrameLayout;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {
    @Test
    public void theFrameIsTheLargestCentredNineBySixteen() {
        // Tall photo: width 360 gives height 360 * 16 / 9 = 640, centred at top (920 - 640) / 2 =
        // 140.
        assertEquals(new RectF(0f, 140f, 360f, 780f), ImageCrop.cropRect(360, 920, ImageCrop.RATIO));     // tall: full width
        // Wide photo: height 1600 gives width 1600 * 9 / 16 = 900, centred at left (3000 - 900) /
        // 2 = 1050.
        assertEquals(new RectF(1050f, 0f, 1950f, 1600f), ImageCrop.cropRect(3000, 1600, ImageCrop.RATIO)); // wide: full height
    }

    @Test
    public void theDraggedFrameStaysOnThePhoto() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(f);
        // A blank PNG is written to the cache directory so show can decode the photo from a file
        // path.
        Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageCrop crop = new ImageCrop(RuntimeEnvironment.getApplication());
        crop.show(new FrameLayout(RuntimeEnvironment.getApplication()), f.getPath(), null);
        // Frame width 160 * 9 / 16 = 90, left (320 - 90) / 2 = 115, in photo pixels.
        assertEquals(new RectF(115f, 0f, 205f, 160f), crop.crop);
        crop.moveFrame(500f, 30f);
        // A 500 shift is clamped so the right edge stops at 320 (left 230). The 30 vertical shift
        // has no room, since the frame already spans the full height.
        assertEquals(new RectF(230f, 0f, 320f, 160f), crop.crop);
        crop.moveFrame(-40f, -30f);
        // Moving 40 left gives 230 - 40 = 190. The upward 30 is clamped at top 0.
        assertEquals(new RectF(190f, 0f, 280f, 160f), crop.crop);
    }
}
