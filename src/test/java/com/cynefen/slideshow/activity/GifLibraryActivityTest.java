/*
 * Runs the GIF library screen under Robolectric on a database the library seeds itself, adds GIF
 * files and rows of the test's own, then taps grid cells the way a finger would. The first two
 * tests check what a pick does: the result intent, or the next started activity. The third checks
 * which files and rows are left after manage-mode deletes. Rows are written before the activity
 * starts, so the Downloaded page finds them on its first load. The static helpers tap,
 * storageWithRoom and waitFor are imported by the other GIF and video picker tests, so they are
 * relied on beyond this class.
 */
package com.cynefen.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cynefen.slideshow.database.GifLibrary;
import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.widget.GifManageFragment;
import com.cynefen.videoeditor.activity.TemplateMultiVideoSelectorActivity;

import org.bridazo.musicvideo.slideshowtemp.R;
import org.galmerix.lib.util.PreferencesUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The GIF library as Android starts it: the downloaded page, a pick, and manage mode's deletes. */
@RunWith(RobolectricTestRunner.class)
public class GifLibraryActivityTest {
    /** A 1x1 GIF. */
    public static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4,
            0, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    /** The library seeds the seven bundled GIFs first; they are protected from deletion. */
    private static final int BUNDLED = 7;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The helper keeps one instance in a static field that outlives a test; clearing it makes
        // the next getInstance build a helper for this test's application.
        ReflectionHelpers.setStaticField(GifSQLiteDBHelper.class, "sInstance", null);
        // synced a moment ago: the library asks no sticker list of the network
        PreferencesUtil.put(app, "last_load_online_gif_time", "new_time", String.valueOf(System.currentTimeMillis()));
        // the library's first opening seeds the bundled GIFs; the GIFs downloaded later follow them
        GifLibrary.init(app);
    }

    @Test
    public void tapOnDownloadedGifReturnsIt() throws Exception {
        File gif = gifRow("smile", null);
        Activity activity = Robolectric.buildActivity(GifLibraryActivity.class,
                new Intent(app, GifLibraryActivity.class)).setup().get();
        // The seven bundled GIFs take positions 0 to 6, so the one GIF added by gifRow sits at
        // position BUNDLED, which the tap below hits.
        RecyclerView grid = downloadedGrid(activity, BUNDLED + 1);

        tap(grid, BUNDLED);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(gif.getAbsolutePath(), result.getStringExtra("filePath"));
        // fileType 1 is the file_type that gifRow stored, and fileName is the row's title.
        assertEquals(1, result.getIntExtra("fileType", -1));
        assertEquals("smile", result.getStringExtra("fileName"));
        // Picking also records the GIF once in the history table, matched by its path.
        assertEquals(1, count("Gif_HistoryInfo", gif.getAbsolutePath()));
    }

    @Test
    public void fromHomeTapOpensTheVideoPicker() throws Exception {
        File gif = gifRow("smile", null);
        Activity activity = Robolectric.buildActivity(GifLibraryActivity.class,
                new Intent(app, GifLibraryActivity.class).putExtra("is_fromhome", true)).setup().get();

        // This is the same grid position as in the test above; only the is_fromhome extra changes
        // what the tap does.
        tap(downloadedGrid(activity, BUNDLED + 1), BUNDLED);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TemplateMultiVideoSelectorActivity.class.getName(), next.getComponent().getClassName());
        // Instead of returning a result, the tap forwards the path and type to the picker in menu
        // mode 2 and leaves the library open behind it.
        assertEquals(2, next.getIntExtra("menu_mode", 0));
        assertEquals(gif.getAbsolutePath(), next.getStringExtra("filePath"));
        assertEquals(1, next.getIntExtra("fileType", -1));
        assertFalse(activity.isFinishing());
    }

    /**
     * Manage mode: a bundled GIF is kept; a GIF with a url loses its file and goes back to "not
     * downloaded"; one without a url loses file and row; one the caller uses is kept.
     */
    @Test
    public void manageModeDeletesFilesAndRows() throws Exception {
        File online = gifRow("online", "http://127.0.0.1:9/online.gif");
        File own = gifRow("own", null);
        File used = gifRow("used", null);
        Activity activity = Robolectric.buildActivity(GifLibraryActivity.class, new Intent(app, GifLibraryActivity.class)
                .putExtra("used", new String[]{used.getAbsolutePath()})).setup().get();
        // Positions start as 0 to 6 for the bundled GIFs, 7 for online, 8 for own and 9 for used;
        // the archive menu item switches the page to manage mode.
        RecyclerView grid = downloadedGrid(activity, BUNDLED + 3);
        shadowOf(activity).clickMenuItem(R.id.archive);

        // Position 0 is a bundled GIF, so this tap must delete nothing.
        tap(grid, 0);
        // Tapping position 7 deletes online's file and clears its row's path, so it drops out of
        // the Downloaded grid and own moves up to 7. The wait is needed because the delete runs
        // off the main thread and the next tap must hit the shifted grid.
        tap(grid, BUNDLED);
        waitFor(() -> !online.exists() && count("Gif_ResourceInfo", online.getAbsolutePath()) == 0);
        // The second tap at position 7 removes own's file; only the file is waited for here, and
        // the removal of its row is checked at the end.
        tap(grid, BUNDLED);
        waitFor(() -> !own.exists());
        tap(grid, BUNDLED);

        // Eight cells remain: the seven bundled GIFs plus used, whose path was passed in the used
        // extra and so is kept.
        assertEquals(BUNDLED + 1, grid.getAdapter().getItemCount());
        // The first bundled GIF's row, stored with a relative path, is still present after the tap
        // at position 0.
        assertEquals(1, count("Gif_ResourceInfo", "gif/1.gif"));
        // Because it has a url, online's row is kept with download_state 2 and a null path rather
        // than deleted.
        try (Cursor c = GifSQLiteDBHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT download_state, _data FROM Gif_ResourceInfo WHERE title='online'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
            assertNull(c.getString(1));
        }
        waitFor(() -> count("Gif_ResourceInfo", own.getAbsolutePath()) == 0);
        assertTrue(used.exists());
        assertEquals(1, count("Gif_ResourceInfo", used.getAbsolutePath()));
        assertFalse(activity.isFinishing());
    }

    /** A downloaded GIF file in the app's folder and its row. */
    private File gifRow(String title, String url) throws Exception {
        // The file is named after the title plus .gif in the app's files folder; the row's _data
        // holds its absolute path, which the activity returns and the deletes remove.
        File file = new File(app.getFilesDir(), title + ".gif");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GIF);
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_data", file.getAbsolutePath());
        values.put("url", url);
        // download_state 0 and file_type 1 are what a downloaded row holds in these tests; url may
        // be null for a GIF with no online source.
        values.put("download_state", 0);
        values.put("file_type", 1);
        GifSQLiteDBHelper.getInstance(app).getWritableDatabase().insert("Gif_ResourceInfo", null, values);
        return file;
    }

    /**
     * The table name is concatenated because SQL cannot bind table names, while the path is bound
     * as a parameter.
     */
    private int count(String table, String data) {
        SQLiteDatabase db = GifSQLiteDBHelper.getInstance(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE _data=?", new String[]{data})) {
            return c.getCount();
        }
    }

    /** The grid of the "Downloaded" page, once it holds the GIFs. */
    private RecyclerView downloadedGrid(Activity activity, int gifs) throws Exception {
        // A one-element array lets the lambda hand the grid it finds back to this method.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : ((GifLibraryActivity) activity).getSupportFragmentManager().getFragments()) {
                // Only the Downloaded page's fragment has load_mode 0, and its view stays null
                // until it is created, so it is skipped until then.
                if (f instanceof GifManageFragment && f.getArguments().getInt("load_mode") == 0 && f.getView() != null) {
                    grid[0] = f.getView().findViewById(R.id.gif_recycler);
                }
            }
            // The count is polled because the page loads its rows off the main thread; tapping too
            // early would hit a grid still missing items.
            return grid[0] != null && grid[0].getAdapter().getItemCount() == gifs;
        });
        return grid[0];
    }

    /** A finger's tap on the item at the position, as the grid's touch listener sees it. */
    public static void tap(RecyclerView grid, int position) {
        // Scrolling and then idling lays the item out; without this,
        // findViewHolderForAdapterPosition returns null for a position that is off screen.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // The item's x and y are relative to the grid, which is the frame the grid's own touch
        // events use, so the tap lands in the cell's centre.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap rather than a scroll or a
        // long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling again runs the click work the tap posted, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's shared storage: mounted, with room for the downloads. */
    public static void storageWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks total, free and available for the shared storage root, so a
        // free-space check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Runs the main looper, its clock in step, until the condition holds (background work), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is measured on the wall clock, 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper clock by 20 ms, running due tasks and delayed posts,
            // then sleeps 20 ms so background threads can progress. The assert fails with "timed
            // out" once the deadline passes with the condition still false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
