/*
 * Checks the cursor loader a group page uses: the query returns only that group's valid rows
 * ordered by add_time descending, and a change notified on the sync signal uri marks the loader's
 * content as changed.
 */
package com.cynefen.slideshow.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteCursorLoaderTest {

    @Test
    public void aGroupPageListsItsValidGifsNewestFirstAndTheSyncSignalReloadsIt() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = GifSQLiteDBHelper.getInstance(context).getWritableDatabase();
        db.delete(GifSQLiteDBHelper.GIF_ONLINE_TABLE, null, null);
        // Each row holds a title, a group, an add_time and a valid flag.
        String[][] rows = {{"old", "g", "1", "1"}, {"new", "g", "9", "1"}, {"gone", "g", "5", "0"}, {"other", "h", "7", "1"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("title", row[0]);
            values.put("url", "http://h/" + row[0]);
            values.put("_group", row[1]);
            values.put("add_time", Integer.parseInt(row[2]));
            values.put("valid", Integer.parseInt(row[3]));
            db.insert(GifSQLiteDBHelper.GIF_ONLINE_TABLE, null, values);
        }
        // as GifGroupFragment builds it
        SQLiteCursorLoader loader = new SQLiteCursorLoader(context, GifSQLiteDBHelper.GIF_ONLINE_TABLE,
                new String[]{"title"}, "(_group=? AND valid=?)", new String[]{"g", "1"}, null, "add_time desc",
                GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI, GifSQLiteDBHelper.getInstance(context));
        // Only old and new match group g with valid 1, since gone is invalid and other is in group
        // h; add_time 9 against 1 puts new first.
        Cursor cursor = loader.loadInBackground();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("new", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("old", cursor.getString(0));

        // takeContentChanged reads the flag and clears it, so false here means no change has been
        // seen yet.
        assertFalse(loader.takeContentChanged());
        context.getContentResolver().notifyChange(GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI, null);
        // Idling the main looper delivers the notification before the flag is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loader.takeContentChanged());
        cursor.close();
    }
}
