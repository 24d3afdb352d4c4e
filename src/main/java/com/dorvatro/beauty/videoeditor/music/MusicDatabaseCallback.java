/*
 * Room open-helper delegate for a database with one table, MusicEntity. It creates that table and
 * Room's master table, where it stores the schema identity hash, and it drops only MusicEntity. It
 * forwards create and open events to the callbacks registered on the database. After a migration
 * it compares the table found on disk with the expected layout and throws if they differ.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

class MusicDatabaseCallback extends RoomOpenHelper.Delegate {
    final MaterialDatabase_Impl database;

    MusicDatabaseCallback(MaterialDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is the text primary key and may not be null, time is a non-null integer, and the
        // other four columns may be null; IF NOT EXISTS leaves an existing table as it is.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicEntity` (`path` TEXT, `icon` TEXT, `uid` TEXT NOT NULL, `name` TEXT, `netPath` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c4e041379c9b2f179f4408a1910ea6f0\")");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MusicEntity`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase _db) {
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The database object handles the opened connection before any registered callback runs.
        database.onDatabaseOpened(_db);
        if (database.callbacks() != null) {
            for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
                database.callbacks().get(_i).onOpen(_db);
            }
        }
    }

    @Override
    protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each column is given by name, type, whether it is NOT NULL, and its position in the
        // primary key, with 0 for columns outside the key; uid is the only key column.
        final HashMap<String, TableInfo.Column> _columnsMusicEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsMusicEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsMusicEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsMusicEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsMusicEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMusicEntity.put("netPath", new TableInfo.Column("netPath", "TEXT", false, 0));
        _columnsMusicEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicEntity = new TableInfo("MusicEntity", _columnsMusicEntity, _foreignKeysMusicEntity, _indicesMusicEntity);
        final TableInfo _existingMusicEntity = TableInfo.read(_db, "MusicEntity");
        // The expected table has no foreign keys or indices, so any extra one on disk also fails
        // this check.
        if (!_infoMusicEntity.equals(_existingMusicEntity)) {
            throw new IllegalStateException("Migration didn't properly handle MusicEntity(com.dorvatro.beauty.videoeditor.music.bean.MusicEntity).\n"
                    + " Expected:\n" + _infoMusicEntity + "\n"
                    + " Found:\n" + _existingMusicEntity);
        }
    }
}
