/*
 * Checks the local music group built from the device's audio table. AudioProvider serves
 * MediaStore's authority from a single SQLite table, and song inserts rows into it through the
 * content resolver. The test then calls loadLocalMusic and waits for its callback. Of the four
 * rows, only the two music .mp3 files come back, ordered by title.
 */
package com.cynefen.videoeditor.material.store.music;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import app.storage.StoreTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicLoaderTest {

    /** The device's audio table, as MediaStore answers a query on it (the host has no media provider). */
    public static class AudioProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
         * starts empty and nothing persists.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // A query for a column not declared here fails in SQLite, so the table lists every
            // column the loader and song use.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, album TEXT, _data TEXT,"
                    + " _display_name TEXT, is_music INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri, grouping and having are ignored, and every query goes to the one table with
            // the caller's projection, selection and sort order.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned Uri ends in the new row id, as MediaStore's item Uris do.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // Type, delete and update do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void song(Context context, String title, String file, int music) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("album", "Mine");
        values.put("_data", "/sdcard/Music/" + file);
        values.put("_display_name", file);
        values.put("is_music", music);
        // Every song lasts 61500 ms, which the test expects back as 61: 61500 / 1000 with the
        // remainder dropped.
        values.put("duration", 61500);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void theDevicesMp3MusicFormsTheLocalGroupByTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The provider must be registered before any insert so that resolver calls on the audio
        // Uri reach it.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        song(context, "Beta", "b.mp3", 1);
        song(context, "Alpha", "a.mp3", 1);
        // ring.ogg is music but not .mp3, and notice.mp3 has is_music 0; neither is expected in
        // the group.
        song(context, "Ring", "ring.ogg", 1);
        song(context, "Notice", "notice.mp3", 0);
        final MusicGroup[] local = new MusicGroup[1];
        MusicDataWrapper.getInstance().loadLocalMusic(context, group -> local[0] = group);
        // loadLocalMusic answers through its callback, so the test waits until the holder is
        // filled.
        StoreTesting.waitFor(() -> local[0] != null);
        assertEquals("Local", local[0].getName());
        assertEquals(2, local[0].getMusicList().size());
        MusicEntity first = local[0].getMusicList().get(0);
        // Alpha comes first although it was inserted second, which shows the list is sorted by
        // title.
        assertEquals("Alpha", first.getName());
        assertEquals("/sdcard/Music/a.mp3", first.getUrl());
        assertEquals(61, first.getTime());
        assertEquals(35, first.getType());
        assertEquals("Beta", local[0].getMusicList().get(1).getName());
    }
}
