/*
 * Loads recently used GIFs by joining the resource table with the history table on _data, newest
 * history row first. The cursor stays live through a notification URI. The static helpers add or
 * remove history rows and notify that URI only when a row actually changed, which makes the loader
 * reload. The uri, projection, selection and sort arguments go to CursorLoader, but
 * loadInBackground builds its own query from the two table names.
 */
package com.cynefen.slideshow.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.os.CancellationSignal;
import android.support.v4.os.OperationCanceledException;

public class HistoryCursorLoader extends CursorLoader {
    /**
     * Notifications for history changes go out on this URI, and loaded cursors listen on it.
     */
    private static final Uri SYNC_GIF_HISTORY_SIGNAL_URI = Uri.parse("content://com.videoeditor.slideshow.music.beat.star.gif.history.fileProvider/SYNC_SIGNAL");
    /**
     * When a registered cursor reports a change, this observer forces the loader to reload.
     */
    final Loader<Cursor>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    CancellationSignal mCancellationSignal;
    private String mOriginalTable;
    private String mTargetTable;
    private String[] mTargetColumns;

    public HistoryCursorLoader(Context context, Uri uri,
                               String originalTable, String targetTable,
                               String[] projection, String[] targetColumns,
                               String selection, String[] selectionArgs,
                               String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        mOriginalTable = originalTable;
        mTargetTable = targetTable;
        mTargetColumns = targetColumns;
    }

    public static void deleteHistory(Context context, String data) {
        SQLiteDatabase db = GifSQLiteDBHelper.getInstance(context).getWritableDatabase();
        if (db.isOpen()) {
            int result = db.delete(GifSQLiteDBHelper.GIF_HISTORY_TABLE, "(_data=?)", new String[]{data});
            if (result > 0) {
                notifyChange(context);
            }
        }
    }

    public static void notifyChange(Context context) {
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            resolver.notifyChange(SYNC_GIF_HISTORY_SIGNAL_URI, null);
        }
    }

    /**
     * Because _data is UNIQUE, replace removes an existing entry and inserts it again with a new
     * id, so a reused GIF moves to the head of the id DESC order. It returns -1 on failure, and
     * then no notification is sent.
     */
    public static void updateHistory(Context context, String data) {
        SQLiteDatabase db = GifSQLiteDBHelper.getInstance(context).getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues(1);
            values.put("_data", data);
            long result = db.replace(GifSQLiteDBHelper.GIF_HISTORY_TABLE, null, values);
            if (result > 0) {
                notifyChange(context);
            }
        }
    }

    public String getOriginalTable() {
        return mOriginalTable;
    }

    public String[] getTargetColumns() {
        return mTargetColumns;
    }

    public String getTargetTable() {
        return mTargetTable;
    }

    @Override
    public Cursor loadInBackground() {
        // Follows CursorLoader's cancellation pattern: it throws if the load was cancelled before
        // starting, and the signal is cleared in finally whatever the outcome.
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
            mCancellationSignal = new CancellationSignal();
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = GifSQLiteDBHelper.getInstance(getContext()).getReadableDatabase();
            // Only _data is qualified with the table name because both tables have a _data column.
            // Example: for Gif_ResourceInfo and Gif_HistoryInfo this gives ... FROM
            // Gif_ResourceInfo INNER JOIN Gif_HistoryInfo ON
            // Gif_ResourceInfo._data=Gif_HistoryInfo._data ORDER BY Gif_HistoryInfo.id DESC.
            // History rows with no matching resource row are left out.
            String columns = "title,"
                    + getOriginalTable() + "._data,"
                    + "download_state,"
                    + "file_type,"
                    + "url,"
                    + "icon_url";

            String sql = "SELECT " + columns + " FROM " + getOriginalTable()
                    + " INNER JOIN " + getTargetTable()
                    + " ON " + getOriginalTable() + "._data"
                    + "=" + getTargetTable() + "._data"
                    + " ORDER BY " + getTargetTable() + ".id" + " DESC";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // Ensure the cursor window is filled
                cursor.getCount();
                // The observer handles changes seen by the cursor itself. The notification URI
                // makes notifyChange from deleteHistory and updateHistory reach this cursor too.
                cursor.registerContentObserver(mObserver);
                cursor.setNotificationUri(getContext().getContentResolver(), SYNC_GIF_HISTORY_SIGNAL_URI);
            }
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
            throw e;
        } finally {
            synchronized (this) {
                mCancellationSignal = null;
            }
        }
        return cursor;
    }
}
