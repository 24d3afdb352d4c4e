/*
 * Tests how the GIF library fills and updates the online table: the first init seeds the bundled
 * GIFs and then syncs the server list, later lists update or remove rows, and a failed sync
 * changes nothing. Counts and urls are read through separate read-only connections to the database
 * file whose path the setup records.
 */
package com.cynefen.slideshow.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.storage.StoreTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MaterialServer;

@RunWith(RobolectricTestRunner.class)
public class GifLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String path;

    @Before
    public void emptyTable() {
        // the helper is a process-wide singleton: start from an empty table
        SQLiteDatabase db = GifSQLiteDBHelper.getInstance(context).getWritableDatabase();
        db.delete(GifSQLiteDBHelper.GIF_ONLINE_TABLE, null, null);
        // The path is kept so the helpers below can open the same file directly.
        path = db.getPath();
    }

    /** Reads through a connection of its own: the library closes the helper's shared one after each merge. */
    private long rows(String selection) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, GifSQLiteDBHelper.GIF_ONLINE_TABLE, selection);
        } finally {
            db.close();
        }
    }

    /**
     * Returns the url of the row with that _uuid, or null if there is none.
     */
    private String url(String uuid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT url FROM " + GifSQLiteDBHelper.GIF_ONLINE_TABLE
                + " WHERE _uuid = ?", new String[]{uuid})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void initSeedsTheBundledGifsThenSyncsTheServerList() throws Exception {
        MaterialServer server = StoreTesting.start();
        try {
            GifLibrary.init(context);
            // The bundled GIFs have no _uuid, which sets them apart from the rows that come from
            // the server.
            assertEquals(7, rows("_uuid IS NULL"));
            StoreTesting.waitFor(() -> rows("_uuid IS NOT NULL") == 2);
            assertEquals(server.getBase() + "/gif/Fun/hello.gif", url("Fun/hello"));
            // After the merge the library notifies the sync signal uri, which the group page
            // loaders watch.
            StoreTesting.waitFor(() -> shadowOf(context.getContentResolver()).getNotifiedUris().size() > 0);
            assertEquals(GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI,
                    shadowOf(context.getContentResolver()).getNotifiedUris().get(0).uri);
        } finally {
            StoreTesting.stop(server);
        }
    }

    /**
     * Each item is given as "uniqid url valid" and split on spaces; icon_url is the url plus .png,
     * and name, group, group_sort and addtime are fixed.
     */
    private static String answer(int status, String... items) {
        StringBuilder list = new StringBuilder();
        for (String item : items) {
            String[] f = item.split(" ");
            list.append(list.length() == 0 ? "" : ",").append("{\"uniqid\":\"").append(f[0]).append("\",\"url\":\"")
                    .append(f[1]).append("\",\"icon_url\":\"").append(f[1]).append(".png\",\"name\":\"n\",\"group\":\"g\",")
                    .append("\"group_sort\":\"1\",\"addtime\":\"5\",\"valid\":\"").append(f[2]).append("\"}");
        }
        return "{\"status\":" + status + ",\"gif_stickers_data\":[" + list + "]}";
    }

    @Test
    public void aLaterListUpdatesChangedUrlsAndDropsInvalidItems() {
        // a and b are valid but c is not, so 2 rows are stored.
        GifLibrary.parseResponse(context, answer(1, "a http://h/a1 1", "b http://h/b 1", "c http://h/c 0"));
        assertEquals(2, rows(null));
        // A list with status 0 is ignored, so d is not added.
        GifLibrary.parseResponse(context, answer(0, "d http://h/d 1"));
        assertEquals(2, rows(null));

        // a comes back with a new url and b is now invalid, so a is updated and b deleted, which
        // leaves 1 row.
        GifLibrary.parseResponse(context, answer(1, "a http://h/a2 1", "b http://h/b 0"));
        assertEquals("http://h/a2", url("a"));
        assertEquals(1, rows(null));
    }

    @Test
    public void withTheServerDownTheSyncChangesNothingAndIsTriedAgain() throws Exception {
        StoreTesting.serverDown();
        app.storage.OnlineGifSync.sync(context);
        assertEquals(0, rows(null));
        assertTrue(shadowOf(context.getContentResolver()).getNotifiedUris().isEmpty());
        // The last load time is still expired, so the next start tries the sync again.
        assertTrue(app.storage.ExpiryUtils.isExpired(context, "last_load_online_gif_time", "new_time"));
        System.clearProperty("material.server");
    }
}
