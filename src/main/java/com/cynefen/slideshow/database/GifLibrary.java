/*
 * Keeps a local SQLite table of GIF sticker entries filled from two sources. The first is a
 * bundled JSON asset, copied in once while the table is still empty. The second is an online list,
 * checked on a single background worker and only when a stored timestamp has expired. An online
 * response goes through parseResponse, which decodes it with Gson and merges it into the table by
 * each entry's _uuid inside one transaction. New valid entries are inserted, entries marked
 * invalid are deleted, and entries whose url changed are updated. init seeds the local data on the
 * caller's thread first and only then queues the online check.
 */
package com.cynefen.slideshow.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.giphy.Counter;
import app.storage.ExpiryUtils;
import app.storage.OnlineGifSync;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GifLibrary {
    private static final String TAG = "GifLibrary";
    private static final String SUB_PATH = "/stickers/getGifStickersList";
    public static final String ONLINE_URL = "http://s1.stickers.example/store/public/material/stickers/getGifStickersList";
    private static final String PREFERENCE_NAME = "last_load_online_gif_time";
    private static final String PREFERENCE_KEY = "new_time";
    /**
     * One worker thread runs tasks one at a time in submission order. At most 1024 tasks can wait
     * in the queue, and with AbortPolicy a further execute throws RejectedExecutionException
     * instead of blocking.
     */
    private static final ExecutorService SINGLE_THREAD_POOL = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024), new ThreadPoolExecutor.AbortPolicy());

    public static void init(Context context) {
        // The local seeding finishes synchronously before the online task is queued, so the
        // bundled rows exist before any online merge can start.
        initLocalResource(context);
        initOnlineResource(context);
    }

    private static void initLocalResource(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("gif/native_gif.json");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            GifResourceBean localGifInfo = new Gson().fromJson(streamReader, GifResourceBean.class);

            // Counter.count is set from the asset before the database is opened, so it is updated
            // even when the database turns out not to be open.
            Counter.count = localGifInfo.getCount();
            SQLiteDatabase db = GifSQLiteDBHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                Cursor cursor = null;
                try {
                    cursor = db.query(GifSQLiteDBHelper.GIF_ONLINE_TABLE, null, null, null, null, null, null);
                    // Seed the table from the bundled list only when it is still empty
                    if (cursor == null || !cursor.moveToFirst()) {
                        // The same ContentValues is reused for every bean, and each loop sets all
                        // five keys again, so no value carries over between rows. Bundled rows get
                        // download_state 0 and file_type 0 instead of the column defaults 2 and 1.
                        // SQLiteDatabase.insert returns -1 on a UNIQUE conflict instead of
                        // throwing.
                        for (GifResourceBean.DataBean bean : localGifInfo.getData()) {
                            values.put("_id", bean.getId());
                            values.put("title", bean.getName());
                            values.put("_data", bean.getUrl());
                            values.put("download_state", 0);
                            values.put("file_type", 0);
                            db.insert(GifSQLiteDBHelper.GIF_ONLINE_TABLE, null, values);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void initOnlineResource(final Context context) {
        SINGLE_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                // The sync runs only when ExpiryUtils reports the time stored under these
                // preference names as expired.
                if (ExpiryUtils.isExpired(context, PREFERENCE_NAME, PREFERENCE_KEY)) {
                    OnlineGifSync.sync(context);
                }
            }
        });
    }

    /**
     * Matches each entry to a row by _uuid. No row and valid not 0 inserts the entry. A row and
     * valid 0 deletes it and schedules a VACUUM. A row whose url differs has only its url updated.
     * Entries with a null uniqid leave the cursor null and are skipped. Example: valid "0" with no
     * row falls to the url branch, where moveToFirst is false, so nothing happens.
     */
    private static void insertOnlineGifInfoIntoDatabase(Context context,
                                                        PicsjoinGifBean picsjoinGifBean) {
        SQLiteDatabase db = GifSQLiteDBHelper.getInstance(context).getWritableDatabase();
        if (db.isOpen()) {
            db.beginTransaction();
            boolean needVacuum = false;
            try {
                for (PicsjoinGifBean.GifStickersDataBean data : picsjoinGifBean.getGif_stickers_data()) {
                    Cursor cursor = null;
                    // Errors are caught per entry: a non-numeric valid, group_sort or addtime
                    // makes parseInt throw, and only that entry is skipped.
                    try {
                        if (data.getUniqid() != null) {
                            cursor = db.rawQuery("SELECT * FROM " + GifSQLiteDBHelper.GIF_ONLINE_TABLE + " WHERE _uuid = ?", new String[]{data.getUniqid()});
                        }
                        if (cursor != null) {
                            if (cursor.getCount() <= 0 && Integer.parseInt(data.getValid()) != 0) {
                                ContentValues values = new ContentValues();
                                values.put("title", data.getName());
                                values.put("url", data.getUrl());
                                values.put("icon_url", data.getIcon_url());
                                values.put("_group", data.getGroup());
                                values.put("group_sort", Integer.parseInt(data.getGroup_sort()));
                                values.put("add_time", Integer.parseInt(data.getAddtime()));
                                values.put("valid", Integer.parseInt(data.getValid()));
                                values.put("_uuid", data.getUniqid());
                                values.put("image_url", data.getImage_url());
                                db.insert(GifSQLiteDBHelper.GIF_ONLINE_TABLE, null, values);
                            } else if (cursor.getCount() > 0 && Integer.parseInt(data.getValid()) == 0) {
                                db.delete(GifSQLiteDBHelper.GIF_ONLINE_TABLE, "(_uuid=?)", new String[]{data.getUniqid()});
                                needVacuum = true;
                            } else if (cursor.moveToFirst() && !TextUtils.equals(cursor.getString(cursor.getColumnIndex("url")), data.getUrl())) {
                                ContentValues values = new ContentValues(1);
                                values.put("url", data.getUrl());
                                db.update(GifSQLiteDBHelper.GIF_ONLINE_TABLE, values, "(_uuid=?)", new String[]{data.getUniqid()});
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // The transaction is marked successful even when some entries failed, so changes
                // from the other entries are kept.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // VACUUM cannot run inside a transaction, so it has to come after endTransaction.
            if (needVacuum) {
                // to reclaim the space of the database, if the database has item to remove.
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Synchronized on the class, so two responses are merged one after the other. Only status 1 is
     * applied; a null result or any other status is ignored. Malformed JSON makes Gson throw to
     * the caller.
     */
    public static synchronized void parseResponse(Context context, String response) {
        PicsjoinGifBean gifBean = new Gson().fromJson(response, PicsjoinGifBean.class);
        if (gifBean != null && gifBean.getStatus() == 1) {
            insertOnlineGifInfoIntoDatabase(context, gifBean);
        }
    }
}
