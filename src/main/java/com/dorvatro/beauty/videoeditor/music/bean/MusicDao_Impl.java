/*
 * Room-backed implementation of MusicDao over the MusicEntity table. The constructor builds one
 * insertion adapter and one deletion adapter, each holding its SQL and binding entity fields to
 * placeholders. insertAll and delete run those adapters inside a transaction. getAll runs a plain
 * SELECT and maps each cursor row back into a MusicEntity.
 */
package com.dorvatro.beauty.videoeditor.music.bean;

import android.arch.persistence.db.SupportSQLiteStatement;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MusicDao_Impl implements MusicDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity;

  private final EntityDeletionOrUpdateAdapter<MusicEntity> __deletionAdapterOfMusicEntity;

  public MusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicEntity = new EntityInsertionAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indices below, from 1 = path to 6 = time; OR ABORT
        // makes a constraint conflict fail the statement.
        return "INSERT OR ABORT INTO `MusicEntity`(`path`,`icon`,`uid`,`name`,`netPath`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        // Null strings are bound as SQL NULL rather than skipped, so all six placeholders are
        // always filled.
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
        if (value.icon == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.icon);
        }
        if (value.uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.netPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.netPath);
        }
        // time is a primitive int, so it needs no null check and is widened to long.
        stmt.bindLong(6, value.time);
      }
    };
    this.__deletionAdapterOfMusicEntity = new EntityDeletionOrUpdateAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by uid; the other fields of the passed entity play no part.
        return "DELETE FROM `MusicEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        // A null uid binds NULL, and uid = NULL matches no row in SQL, so nothing is deleted.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
      }
    };
  }

  @Override
  public void insertAll(MusicEntity... music) {
    // If any insert in the batch throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicEntity.insert(music);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MusicEntity music) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMusicEntity.handle(music);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MusicEntity> getAll() {
    final String _sql = "SELECT * FROM MusicEntity";
    // The query takes zero bind arguments; the pooled statement is handed back by release() in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name, so a missing column throws before any row is read.
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfNetPath = _cursor.getColumnIndexOrThrow("netPath");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicEntity _item;
        _item = new MusicEntity();
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.icon = _cursor.getString(_cursorIndexOfIcon);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.netPath = _cursor.getString(_cursorIndexOfNetPath);
        _item.time = _cursor.getInt(_cursorIndexOfTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on a normal return and on an exception alike; an empty table still reaches here and
      // returns an empty list.
      _cursor.close();
      _statement.release();
    }
  }
}
