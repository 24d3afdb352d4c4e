/*
 * Opens GifDatabase.db through one process-wide helper. The database holds the GIF resource table
 * and the history table of used entries. Both are created at schema version 4, and an upgrade from
 * an older version drops and recreates only the resource table.
 */
package com.cynefen.slideshow.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class GifSQLiteDBHelper extends SQLiteOpenHelper {
    public static final Uri SYNC_ONLINE_GIF_SIGNAL_URI = Uri.parse("content://com.videoeditor.slideshow.music.beat.star.gif.fileProvider/SYNC_SIGNAL");
    public static final String GIF_ONLINE_TABLE = "Gif_ResourceInfo";
    public static final String GIF_HISTORY_TABLE = "Gif_HistoryInfo";
    private static final int DATABASE_VERSION = 4;
    private static final String GIF_DB_NAME = "GifDatabase.db";
    private static volatile GifSQLiteDBHelper sInstance;

    public GifSQLiteDBHelper(Context context) {
        super(context, GIF_DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking on the volatile field creates the helper once. Every later call
     * returns that same instance, whatever context is passed.
     */
    public static GifSQLiteDBHelper getInstance(Context context) {
        if (null == sInstance) {
            synchronized (GifSQLiteDBHelper.class) {
                if (null == sInstance) {
                    sInstance = new GifSQLiteDBHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Doubles single quotes so the text can sit inside a single-quoted SQL literal: it's becomes
     * it''s. A null argument throws NullPointerException.
     */
    public static String sqliteEscape(String keyWord) {
        keyWord = keyWord.replace("'", "''");
        return keyWord;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String query;
        //gif_resource
        query = "CREATE TABLE IF NOT EXISTS " + GIF_ONLINE_TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_id INTEGER, "
                + "title TEXT NOT NULL, "
                + "_data TEXT UNIQUE, "
                + "url TEXT UNIQUE, "
                + "icon_url TEXT UNIQUE, "
                + "_group TEXT, "
                + "group_sort INTEGER, "
                + "add_time INTEGER DEFAULT 0, "
                + "valid INTEGER DEFAULT 1, "
                + "download_state INTEGER DEFAULT 2, "
                + "file_type INTEGER DEFAULT 1, "
                + "_uuid TEXT UNIQUE,"
                + "image_url TEXT)";
        sqLiteDatabase.execSQL(query);
        //gif_history
        query = "CREATE TABLE IF NOT EXISTS " + GIF_HISTORY_TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_data TEXT UNIQUE) ";
        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any database older than version 4 loses every row of the resource table. The history
        // table is not dropped, and IF NOT EXISTS leaves it as it is.
        if (sqLiteDatabase.getVersion() < 4) {
            sqLiteDatabase.setVersion(4);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + GIF_ONLINE_TABLE);
            onCreate(sqLiteDatabase);
        }
    }
}
