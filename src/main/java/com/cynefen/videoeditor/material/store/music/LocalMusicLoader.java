/*
 * Builds a "Local" MusicGroup from the device's MediaStore audio entries, running as a task that
 * MusicDataWrapper.loadLocalMusic submits to TaskExecutor. Each matching row becomes a MusicEntity
 * with type 35, which MusicStore treats as already on disk. The finished group is passed to the
 * listener through a CallbackRunnable on the executor from TaskExecutor.ExecutorHolder.
 */
package com.cynefen.videoeditor.material.store.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

class LocalMusicLoader implements Runnable {

    final MusicDataWrapper wrapper;

    final Context context;

    final MusicDataWrapper.OnGroupLoadedListener callback;

    LocalMusicLoader(MusicDataWrapper wrapper, Context context, MusicDataWrapper.OnGroupLoadedListener callback) {
        this.wrapper = wrapper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        MusicGroup group = new MusicGroup();
        group.setName("Local");
        group.setIcon("file:///android_asset/music/my/music_icon.png");
        List<MusicEntity> list = new ArrayList<>();
        group.setMusicList(list);
        // Only rows flagged as music whose display name ends in .mp3 are kept, sorted by title. A
        // null projection returns all columns, so every getColumnIndexOrThrow below finds its
        // column.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                "is_music=1 and _display_name like '%.mp3'",
                null,
                "title");
        // If the query returns no cursor, the listener is never called.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicEntity entity = new MusicEntity();
                entity.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                entity.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                // MediaStore gives the duration in milliseconds, and integer division turns it
                // into whole seconds, so 215900 becomes 215.
                entity.setTime(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000);
                // Type 35 makes MusicStore.getMusicPath return this url, which is the file path
                // from DATA, instead of a path in the download folder.
                entity.setType(35);
                entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                entity.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
                entity.setIcon(null);
                list.add(entity);
            }
            cursor.close();
            // The callback is queued only after the cursor is closed and the list is complete.
            TaskExecutor.ExecutorHolder.getExecutor().execute(new CallbackRunnable(this, group));
        }
    }
}
