package org.galmerix.lib.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;

/** Test fixture: the "media" provider answering each table's query with the rows put in. */
public class MediaRows extends ContentProvider {
    static final Map<String, Object[][]> ROWS = new HashMap<String, Object[][]>();
    static final Map<String, String[]> COLUMNS = new HashMap<String, String[]>();
    public static final java.util.List<ContentValues> INSERTED = new java.util.ArrayList<ContentValues>();

    /**
     * Clears rows, columns and recorded inserts left by an earlier test before registering the
     * provider.
     */
    public static void install() {
        ROWS.clear();
        COLUMNS.clear();
        INSERTED.clear();
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    public static void put(Uri table, String[] columns, Object[]... rows) {
        COLUMNS.put(table.getPath(), columns);
        ROWS.put(table.getPath(), rows);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = COLUMNS.get(uri.getPath());
        // A table with no put gives an empty cursor whose columns are the caller's projection, or
        // no columns when that is null too.
        MatrixCursor cursor = new MatrixCursor(columns != null ? columns : projection != null ? projection : new String[0]);
        if (columns != null) {
            for (Object[] row : ROWS.get(uri.getPath())) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        INSERTED.add(values);
        // The returned id is the running count of inserts, so the first insert gets id 1 and the
        // second gets id 2.
        return android.content.ContentUris.withAppendedId(uri, INSERTED.size());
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
