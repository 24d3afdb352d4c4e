/*
 * Fills the GIF table with rows that are not yet downloaded and point at a local stub server,
 * opens the store, and checks which groups get tabs and in what order. It then downloads one GIF
 * through the service and picks it. Robolectric records the service start instead of running it,
 * so the test builds and starts the service itself from the recorded intent. The progress bar
 * hiding is the signal that the file and its row are in place.
 */
package com.cynefen.slideshow.activity;

import static com.cynefen.slideshow.activity.GifLibraryActivityTest.tap;
import static com.cynefen.slideshow.activity.GifLibraryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.download.GifDownloadService;
import com.cynefen.slideshow.widget.GifGroupFragment;

import org.bridazo.musicvideo.slideshowtemp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The own GIF store: a tab per group of the database; a GIF not yet downloaded comes through the service. */
@RunWith(RobolectricTestRunner.class)
public class SelfGifStoreActivityTest {

    @Test
    public void groupTabsAndDownloadThenPick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Same singleton reset as in the library test, so the helper opens this test's database.
        ReflectionHelpers.setStaticField(GifSQLiteDBHelper.class, "sInstance", null);
        GifLibraryActivityTest.storageWithRoom();
        // Serves the stub material folder; the finally block stops the server even when an assert
        // fails.
        server.MaterialServer s = new server.MaterialServer(0, new File("stubs/server/material"));
        try {
            // add_time falls 100, 99, 98, 97 in insert order, so in Fun wave is the newest and
            // hello comes next.
            row(app, "wave", s.getBase() + "/gif/Fun/wave.gif", "Fun", 2, 1);
            row(app, "hello", s.getBase() + "/gif/Fun/hello.gif", "Fun", 2, 1);
            row(app, "old", s.getBase() + "/gif/Old/old.gif", "Old", 3, 0);
            row(app, "cat", s.getBase() + "/gif/Pets/cat.gif", "Pets", 1, 1);
            Activity activity = Robolectric.buildActivity(SelfGifStoreActivity.class,
                    new Intent(app, SelfGifStoreActivity.class)).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tab);
            // Old has only an invalid row, so only Pets and Fun get tabs, and Pets comes first
            // with group_sort 1 against Fun's 2.
            waitFor(() -> tabs.getTabCount() == 2);
            assertEquals("Pets", tabs.getTabAt(0).getText().toString());
            assertEquals("Fun", tabs.getTabAt(1).getText().toString());
            tabs.getTabAt(1).select();
            // Sorted newest first, wave is at position 0 and hello at position 1.
            RecyclerView grid = groupGrid(activity, "Fun", 2);

            View download = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_download);
            // Clicking the cell's download button shows its progress bar at once and asks for the
            // download service to be started.
            download.performClick();
            View progress = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rpb_item_download);
            assertEquals(View.VISIBLE, progress.getVisibility());
            // The recorded service intent is used to build and start the service here, since
            // Robolectric does not run it.
            Robolectric.buildService(GifDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // The bar hides when the download completes, and by then the download button is gone
            // too.
            waitFor(() -> progress.getVisibility() == View.GONE);
            assertEquals(View.GONE, download.getVisibility());
            tap(grid, 1);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            // The returned path points at the downloaded copy, whose bytes must match the stub
            // file.
            File file = new File(result.getStringExtra("filePath"));
            assertEquals("hello", result.getStringExtra("fileName"));
            assertEquals(1, result.getIntExtra("fileType", 0));
            assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/material/gif/Fun/hello.gif").toPath()),
                    Files.readAllBytes(file.toPath())));
            // The row now holds that path with download_state 0.
            try (Cursor c = GifSQLiteDBHelper.getInstance(app).getReadableDatabase().rawQuery(
                    "SELECT download_state FROM Gif_ResourceInfo WHERE title='hello' AND _data=?",
                    new String[]{file.getAbsolutePath()})) {
                assertTrue(c.moveToFirst());
                assertEquals(0, c.getInt(0));
            }
        } finally {
            s.stop();
        }
    }

    /**
     * Counts the rows inserted so far; each call lowers add_time by one.
     */
    private int rows;

    /** A row of the online list as the sync writes it, not yet downloaded; each one older than the one before. */
    private void row(Application app, String title, String url, String group, int sort, int valid) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("icon_url", url);
        values.put("_group", group);
        values.put("group_sort", sort);
        values.put("valid", valid);
        values.put("add_time", 100 - rows++);
        // _uuid is the group and title joined by a slash, for example Fun/hello.
        values.put("_uuid", group + "/" + title);
        GifSQLiteDBHelper.getInstance(app).getWritableDatabase().insert("Gif_ResourceInfo", null, values);
    }

    /**
     * Finds the GifGroupFragment whose group argument matches, then waits until its adapter holds
     * the expected count, the same way downloadedGrid does for the library page.
     */
    private static RecyclerView groupGrid(Activity activity, String group, int gifs) throws Exception {
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : ((SelfGifStoreActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof GifGroupFragment && group.equals(f.getArguments().getString("group")) && f.getView() != null) {
                    grid[0] = f.getView().findViewById(R.id.gif_recycler);
                }
            }
            return grid[0] != null && grid[0].getAdapter().getItemCount() == gifs;
        });
        return grid[0];
    }
}
