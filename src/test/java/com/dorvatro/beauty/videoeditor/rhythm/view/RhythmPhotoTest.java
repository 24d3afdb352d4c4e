/*
 * Drives RhythmPhoto's photo grid with a single photo. Setup writes a 4x4 PNG under the external
 * storage's DCIM/Camera and hands MediaRows one image row whose _data is that file. pick starts
 * the activity with given extras, pumps the main looper and lays out the grid until a photo cell
 * appears, then clicks it. In picker mode (rhythm_user_result true), the path must come back as
 * RESULT_OK. Otherwise RhythmActivity must be started with the path and the s_1 and s_2 extras.
 * Both modes finish the activity.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.dorvatro.beauty.videoeditor.rhythm.RhythmActivity;
import com.videoeditor.slideshow.music.beat.star.R;
import java.io.File;
import java.io.FileOutputStream;
import org.galmerix.lib.service.MediaRows;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RhythmPhotoTest {
    /**
     * Column order must match the values in setUp: id 1, path, bucket id, bucket name,
     * date_modified 100, orientation 0, size 10.
     */
    static final String[] COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name", "date_modified", "orientation", "_size"};
    String path;

    @Before
    public void setUp() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png");
        // The parent directories must exist before the stream can create the file.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        path = f.getPath();
        MediaRows.install();
        MediaRows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, new Object[]{1, path, "c", "Camera", 100, 0, 10});
    }

    /** Starts RhythmPhoto with the extras and taps the one photo of its grid. */
    RhythmPhoto pick(Intent extras) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RhythmPhoto.class).putExtras(extras);
        RhythmPhoto activity = Robolectric.buildActivity(RhythmPhoto.class, start).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View image = null;
        // Polls up to 200 times with 10 ms sleeps, about two seconds. Each pass runs posted
        // main-thread work and measures and lays out the grid at 720x1280 by hand, so the
        // RecyclerView creates its children.
        for (int i = 0; i < 200 && image == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 720, 1280);
            for (int c = 0; c < grid.getChildCount() && image == null; c++) {
                image = grid.getChildAt(c).findViewById(R.id.imageView);
            }
        }
        // If no cell appeared in time, image is still null and this call throws, failing the test.
        image.performClick();
        return activity;
    }

    @Test
    public void asAPickerItReturnsThePhoto() throws Exception {
        RhythmPhoto activity = pick(new Intent().putExtra("rhythm_user_result", true));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(path, shadow.getResultIntent().getStringExtra("rhythm_user"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void otherwiseItOpensTheEditorWithThePhotoAndTheParticle() throws Exception {
        // Both extras must reach the editor unchanged alongside the picked path.
        RhythmPhoto activity = pick(new Intent().putExtra("s_1", 2).putExtra("s_2", 3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RhythmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("rhythm_user"));
        assertEquals(2, next.getIntExtra("s_1", 0));
        assertEquals(3, next.getIntExtra("s_2", 0));
        assertEquals(true, activity.isFinishing());
    }
}
