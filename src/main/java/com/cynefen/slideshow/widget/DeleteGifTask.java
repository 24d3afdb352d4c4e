/*
 * Deletes one downloaded GIF on a background thread, using the Runnable that GifManageFragment
 * queues on its single-thread executor. It removes the file from disk, then fixes the matching
 * Gif_ResourceInfo rows, then drops the path from history. If some row with that path also has a
 * url, the rows are kept, their path is cleared and download_state is set to 2, so the online item
 * can be fetched again. Otherwise the rows are deleted outright.
 */
package com.cynefen.slideshow.widget;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.database.HistoryCursorLoader;

import java.io.File;

/**
 * 删除GIF动图的任务
 */

class DeleteGifTask implements Runnable {
    /**
     * Used only for its Context, both for the database helper and for the history call.
     */
    final GifManageFragment fragment;
    final String filePath;

    DeleteGifTask(GifManageFragment fragment, String filePath) {
        this.fragment = fragment;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        // The result of delete is ignored, so the database and history are updated even if the
        // file could not be removed.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        SQLiteOpenHelper helper = GifSQLiteDBHelper.getInstance(fragment.getContext());
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            // This query only decides between the two branches: it asks whether any row with this
            // path also has a non-null url.
            Cursor cursor = database.rawQuery("SELECT * FROM Gif_ResourceInfo WHERE (url IS NOT NULL AND " + MediaStore.Audio.Media.DATA + "=?)", new String[]{filePath});
            try {
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.putNull(MediaStore.Audio.Media.DATA);
                    contentValues.put("download_state", 2);
                    // The update matches on the path alone, so every row with this path is
                    // cleared, including any that lack a url.
                    database.update("Gif_ResourceInfo", contentValues, "(" + MediaStore.Audio.Media.DATA + "=?)", new String[]{filePath});
                } else {
                    database.delete("Gif_ResourceInfo", "(" + MediaStore.Audio.Media.DATA + "=?)", new String[]{filePath});
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Runs whether or not the database was open, so the history entry goes even when the table
        // is untouched.
        HistoryCursorLoader.deleteHistory(fragment.getContext(), filePath);
    }
}
