/*
 * Room's concrete database class. createOpenHelper builds the SQLite helper with
 * MusicDatabaseCallback at schema version 3, the invalidation tracker watches the MusicEntity
 * table, and musicDao hands out a single lazily made DAO. callbacks and onDatabaseOpened expose
 * RoomDatabase's protected members to that callback in the same package.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.dorvatro.beauty.videoeditor.music.bean.MusicDao;
import com.dorvatro.beauty.videoeditor.music.bean.MusicDao_Impl;

import java.util.List;

/**
 * MaterialDatabase in the form Room 1.1.1 generates; Room.databaseBuilder finds it by name.
 */
public class MaterialDatabase_Impl extends MaterialDatabase {
    private volatile MusicDao _musicDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // the schema's identity hash, as MusicDatabaseCallback stores it; no older hash is known
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new MusicDatabaseCallback(this, 3), "c4e041379c9b2f179f4408a1910ea6f0", "c4e041379c9b2f179f4408a1910ea6f0");
        // The helper gets the configured database name and the Room callback, and the factory from
        // the configuration then creates it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers of MusicEntity are told when that table changes.
        return new InvalidationTracker(this, "MusicEntity");
    }

    @Override
    public void clearAllTables() {
        // This throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so the table empties completely or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `MusicEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint and then VACUUM shrink the file;
            // SQLite rejects VACUUM inside a transaction, so it is skipped while one is still
            // open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MusicDao musicDao() {
        // Double-checked locking: volatile lets the unlocked read see a fully built DAO, and the
        // lock ensures only one is created.
        if (_musicDao != null) {
            return _musicDao;
        } else {
            synchronized (this) {
                if (_musicDao == null) {
                    _musicDao = new MusicDao_Impl(this);
                }
                return _musicDao;
            }
        }
    }

    // RoomDatabase's protected members, for the open-helper delegate MusicDatabaseCallback
    List<Callback> callbacks() {
        return mCallbacks;
    }

    void onDatabaseOpened(SupportSQLiteDatabase db) {
        // This keeps the opened connection in RoomDatabase's field and starts the invalidation
        // tracker on it, so later queries use this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
