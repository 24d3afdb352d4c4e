/*
 * Starts EditActivity and FxEffectActivity directly, since no screen in the app starts them, and
 * checks their fields after setup. ImageStore answers media queries by the URI's last path segment
 * from a static map the test fills. run() sleeps and advances the main looper in 20 ms steps, so
 * background work can finish and post its results. The edit test writes two solid 40x30 PNGs,
 * waits for the thumbnail, and checks rotation, the shown bitmap and the drop animation. The fx
 * test reports GLES 2 support and checks each quarter's filter and layout.
 */
package org.cynefen.slideshow.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.videoeditor.slideshow.music.beat.star.R;

import app.filter.particle.ParticleModeFilter;
import org.galmerix.lib.util.DensityUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The demo screens that nothing in the app starts, started as Android would. */
@RunWith(RobolectricTestRunner.class)
public class DemoActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The image rows the edit demo asks for by id: file path and orientation. */
    public static class ImageStore extends ContentProvider {
        /**
         * Maps the id from the URI's last path segment to {file path, orientation}. The map is
         * static because Robolectric creates the provider instance itself.
         */
        static final Map<String, String[]> rows = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "orientation"});
            // An unknown id gives an empty cursor that still has both columns.
            if (rows.containsKey(u.getLastPathSegment())) cursor.addRow(rows.get(u.getLastPathSegment()));
            return cursor;
        }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public String getType(Uri u) { return null; }
    }

    static void run(int ms) throws InterruptedException {
        // Integer division drops any remainder, so run(30) makes one 20 ms step and run(10) makes
        // none.
        for (int i = 0; i < ms / 20; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
    }

    private String image(String name, int color) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // eraseColor fills the whole bitmap, so any pixel tested has this color.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return file.getPath();
    }

    @Test
    public void editDemoShowsItsTwoImagesAndPlaysTheDrop() throws Exception {
        // Orientation 90 should swap the 40x30 image to 30 wide and 40 high, as checked below.
        ImageStore.rows.put("516294", new String[]{image("a.png", Color.RED), "90"});
        // An empty orientation string for the second image, whose pixels become the thumbnail.
        ImageStore.rows.put("516261", new String[]{image("b.png", Color.BLUE), ""});
        Robolectric.setupContentProvider(ImageStore.class, "media");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Waits up to about two seconds for the background load to set the thumbnail.
        for (int i = 0; i < 100 && edit.thumbnail == null; i++) run(20);
        assertEquals(30, edit.bitmap.getWidth()); // turned by its orientation
        assertEquals(40, edit.bitmap.getHeight());
        assertSame(edit.bitmap, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.imgView)).getDrawable()).getBitmap());
        // (5, 5) lies inside the blue 40x30 image.
        assertEquals(Color.BLUE, edit.thumbnail.getPixel(5, 5));

        edit.findViewById(R.id.ThemeBtn).performClick();
        assertTrue(edit.animating);
        // 1300 ms is 65 steps of 20 ms, which outlasts the one-second drop.
        run(1300);
        // The bounds allow elapsedTime to end up to 32 ms past one second.
        assertTrue(String.valueOf(edit.elapsedTime), edit.elapsedTime >= 1000 && edit.elapsedTime < 1033);
        edit.findViewById(R.id.vTopBack).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void fxDemoGivesEachQuarterItsParticleFilterWhereGlEs2Is() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means GLES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        FxEffectActivity fx = Robolectric.buildActivity(FxEffectActivity.class).setup().get();
        assertTrue(fx.glSupported);
        assertSame(fx.roseFilter, fx.surfaceView1.getFilter());
        assertSame(fx.circleFilter, fx.surfaceView2.getFilter());
        assertSame(fx.heartFilter, fx.surfaceView3.getFilter());
        assertSame(fx.starFilter, fx.surfaceView4.getFilter());
        assertTrue(fx.starFilter instanceof ParticleModeFilter);
        // On a 480 px wide screen, half is 240, so the fourth view should be 225 wide with a left
        // margin of 245.
        int half = DensityUtil.getScreenWidth(fx) / 2;
        assertEquals(half - 15, fx.surfaceView4.getLayoutParams().width);
        assertEquals(half + 5, ((android.widget.FrameLayout.LayoutParams) fx.surfaceView4.getLayoutParams()).leftMargin);
        // The share button in the top bar finishes this demo screen.
        fx.findViewById(R.id.vTopShare).performClick();
        assertTrue(fx.isFinishing());
    }
}
