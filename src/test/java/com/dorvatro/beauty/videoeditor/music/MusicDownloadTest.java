/*
 * Drives the online music download flow end to end under Robolectric, against a local material
 * server that StoreTesting starts and stops. The test first clears the database holder singleton,
 * then fetches the music list. It opens MusicActivity, clicks the first row of the list that
 * starts with "Silence", and polls the appmaterial database until a path is stored for that song.
 * It then inserts a second MusicEntity row by hand and opens the history screen from the music
 * screen's history button. It checks the row order, then deletes one song and checks that both the
 * row and its file go away. The static helpers search the view tree depth first for a RecyclerView
 * by adapter type. savedPath reads the MusicEntity table directly, so the test sees what the app
 * actually saved.
 */
package com.dorvatro.beauty.videoeditor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.storage.StoreTesting;

import com.cynefen.videoeditor.material.store.music.MusicDataWrapper;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search that returns the first RecyclerView in the subtree whose adapter is a
     * DownloadedMusicAdapter, or null; the loop condition rechecks instanceof ViewGroup, so a leaf
     * view simply ends the loop.
     */
    private static RecyclerView history(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DownloadedMusicAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = history(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the name text of the row-th laid-out child view, not an adapter position, so the row
     * must currently be on screen.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.downloaded_i_name)).getText().toString();
    }

    /**
     * Same search as history, but it matches only a MusicListAdapter list whose first entity is
     * named song, which picks out one list when several music lists are in the tree.
     */
    private static RecyclerView page(View view, String song) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MusicFragment.MusicListAdapter) {
            MusicFragment.MusicListAdapter adapter = (MusicFragment.MusicListAdapter) ((RecyclerView) view).getAdapter();
            if (!adapter.entities.isEmpty() && adapter.entities.get(0).getName().equals(song)) {
                return (RecyclerView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = page(((ViewGroup) view).getChildAt(i), song);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns null while the database file is missing, while the table does not exist yet, or when
     * no row has the name; otherwise it returns the first matching path. The database is opened
     * and closed on each call, so this can be polled repeatedly.
     */
    private String savedPath(String name) {
        File file = context.getDatabasePath("appmaterial");
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT path FROM MusicEntity WHERE name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException noTableYet) {
            return null;
        } finally {
            db.close();
        }
    }

    @Test
    public void anOnlineSongDownloadsIntoTheSongFolderAndTheHistoryListsAndDeletesIt() throws Exception {
        // the holder is a process-wide singleton: let this test's application build the database
        Field holder = MaterialDatabaseHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        // The field is static, so the receiver argument is null and the second null clears the
        // cached instance.
        holder.set(null, null);
        MaterialServer server = StoreTesting.start();
        try {
            // the splash has loaded the music list before the editor's music tool opens
            final CountDownLatch loaded = new CountDownLatch(1);
            // The callback counts the latch down once; if it never fires within 20 seconds, await
            // returns false and the assertion fails.
            MusicDataWrapper.getInstance().fetchMusic(context, loaded::countDown);
            assertTrue(loaded.await(20, TimeUnit.SECONDS));
            final MusicActivity activity = Robolectric.buildActivity(MusicActivity.class,
                    new Intent(context, MusicActivity.class).putExtra("musicAudio", 0.5f).putExtra("audioEnable", false))
                    .setup().get();
            // page is searched again on each poll because the list may not be attached or filled
            // yet.
            StoreTesting.waitFor(() -> page(activity.getWindow().getDecorView(), "Silence") != null
                    && page(activity.getWindow().getDecorView(), "Silence").getChildCount() > 0);
            page(activity.getWindow().getDecorView(), "Silence").getChildAt(0).performClick();

            StoreTesting.waitFor(() -> savedPath("Silence") != null);
            File song = new File(savedPath("Silence"));
            // Equal length with the stub file the server serves shows the whole song was written,
            // not just a partial download.
            assertEquals(new File("stubs/server/material/music/Calm/Silence.mp3").length(), song.length());

            // a song saved later: the history lists it first
            File later = new File(song.getParent(), "Later.mp3");
            Files.write(later.toPath(), new byte[]{1});
            // Flags 0 opens the database read-write; the row with uid "99" points at a one-byte
            // file placed in the same folder as the downloaded song.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("appmaterial").getPath(), null, 0);
            db.execSQL("INSERT INTO MusicEntity (uid, name, path, time) VALUES (?, ?, ?, ?)",
                    new Object[]{"99", "Later", later.getPath(), 1000});
            db.close();
            activity.findViewById(R.id.music_history).performClick();
            // Robolectric records the intent rather than launching it, so the history screen is
            // built by hand from that intent.
            Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
            MusicHistoryActivity screen = Robolectric.buildActivity(MusicHistoryActivity.class, opened).setup().get();
            StoreTesting.waitFor(() -> history(screen.getWindow().getDecorView()) != null
                    && history(screen.getWindow().getDecorView()).getChildCount() == 2);
            RecyclerView list = history(screen.getWindow().getDecorView());
            assertEquals("Later", name(list, 0));
            assertEquals("Silence", name(list, 1));

            // Row 1 is "Silence" according to the assertions above; the delete asks for
            // confirmation, which the dialog's yes button gives.
            list.getChildAt(1).findViewById(R.id.downloaded_i_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.d_d_yes).performClick();
            // Deletion is asynchronous; the test waits until both the database row and the file on
            // disk are gone, and one item remains.
            StoreTesting.waitFor(() -> savedPath("Silence") == null && !song.exists());
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for
            // later tests.
            StoreTesting.stop(server);
        }
    }
}
