/*
 * Loads a cursor straight from a SQLite table through a given open helper rather than a content
 * provider. loadInBackground queries the table with the loader's projection, selection, arguments
 * and sort order, plus its own group-by. It registers the loader's observer and a notification URI
 * so that changes trigger a reload. When a content URI is set, the provider's result comes first
 * in a MergeCursor, followed by the table rows.
 */
package com.cynefen.slideshow.gif;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.os.OperationCanceledException;

public class SQLiteCursorLoader extends CursorLoader {
    /**
     * Registered on each returned table cursor; a change notification makes the loader load again.
     */
    final Loader<Cursor>.ForceLoadContentObserver mObserver;
    private String table;
    private String groupBy;
    private final SQLiteOpenHelper dbHelper;
    private final Uri notificationUri;

    public SQLiteCursorLoader(Context context, String table, String[] columns,
                              String selection, String[] selectionArgs, String groupBy, String order,
                              Uri notificationUri, SQLiteOpenHelper dbHelper) {
        // The URI is passed as null, so the provider query in loadInBackground runs only if a URI
        // is set later through setUri.
        super(context, null,columns,selection,selectionArgs,order);
        this.table = table;
        this.groupBy = groupBy;
        mObserver = new ForceLoadContentObserver();
        this.notificationUri = notificationUri;
        this.dbHelper = dbHelper;
    }

    public String getGroupBy() {
        return this.groupBy;
    }

    public String getTable() {
        return this.table;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = null;
        if (this.getUri() != null) {
            cursor = super.loadInBackground();
        }
        // Cancellation is checked before the table query, so a cancelled load stops without
        // touching the database.
        synchronized (SQLiteCursorLoader.this) {
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
        }
        try {
            // getReadableDatabase may open or upgrade the database, which is why it runs here on
            // the loader's background thread.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor mainCursor = db.query(getTable(), getProjection(), getSelection(), getSelectionArgs(), getGroupBy(), null, getSortOrder());
            if (mainCursor != null && !mainCursor.isClosed()) {
                try {
                    // getCount forces the query to run now, on this thread, rather than when the
                    // UI first reads the cursor; if a step fails, the cursor is closed before the
                    // exception is rethrown.
                    mainCursor.getCount();
                    mainCursor.registerContentObserver(mObserver);
                    mainCursor.setNotificationUri(getContext().getContentResolver(), notificationUri);
                } catch (RuntimeException ex) {
                    mainCursor.close();
                    throw ex;
                } catch (Exception e) {
                    mainCursor.close();
                    throw e;
                }
            }
            return cursor == null ? mainCursor : new MergeCursor(new Cursor[]{cursor, mainCursor});
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
