package com.dorvatro.beauty.videoeditor.music;

import android.arch.persistence.room.RoomDatabase;

import com.dorvatro.beauty.videoeditor.music.bean.MusicDao;

/**
 * Room database "appmaterial" (schema version 3) holding the downloaded songs.
 */
public abstract class MaterialDatabase extends RoomDatabase {

    /**
     * Room supplies the body in MaterialDatabase_Impl.
     */
    public abstract MusicDao musicDao();
}
