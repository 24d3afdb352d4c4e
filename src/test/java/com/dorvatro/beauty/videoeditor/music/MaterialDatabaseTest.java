/*
 * Tests the song history database through Room under Robolectric. One test writes, refuses and
 * deletes rows through MusicDao. The other builds a version 2 file by hand and checks that opening
 * it through the same builder runs Migration2To3 and keeps the old row. Both tests open the
 * database through open() and close it at their end.
 */
package com.dorvatro.beauty.videoeditor.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.dorvatro.beauty.videoeditor.music.bean.MusicDao;
import com.dorvatro.beauty.videoeditor.music.bean.MusicEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialDatabaseTest {

    /**
     * The Robolectric application gives both the Room builder's context and the path where the
     * hand-made version 2 file is written.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The database as MaterialDatabaseHolder builds it (queries allowed on the test thread). */
    private MaterialDatabase open() {
        // Both tests use the file name "appmaterial": the migration test writes its old schema
        // under this name so that open() finds it.
        return Room.databaseBuilder(context, MaterialDatabase.class, "appmaterial")
                .addMigrations(new Migration2To3(2, 3)).allowMainThreadQueries().build();
    }

    private static MusicEntity song(String uid) {
        MusicEntity entity = new MusicEntity();
        entity.uid = uid;
        entity.name = "song " + uid;
        entity.path = "/music/" + uid + ".mp3";
        entity.time = 3000;
        return entity;
    }

    @Test
    public void savedSongsListInInsertionOrderAndDeleteByUid() {
        MaterialDatabase database = open();
        MusicDao dao = database.musicDao();
        // Rows go in through one single insert and one batch of two, so both forms of insertAll
        // are covered.
        dao.insertAll(song("1"));
        dao.insertAll(song("2"), song("3"));
        try {
            // uid is the primary key, so a second "2" raises SQLiteConstraintException. The empty
            // catch lets the test go on with rows 1, 2 and 3 still present.
            dao.insertAll(song("2"));
            fail("a second row with the same uid is refused");
        } catch (SQLiteConstraintException expected) {
        }
        // Room's delete matches on the primary key, so an entity that carries only the uid is
        // enough to remove row "1".
        MusicEntity first = new MusicEntity();
        first.uid = "1";
        dao.delete(first);
        List<MusicEntity> rows = dao.getAll();
        // After the delete two rows remain, and the test expects getAll to give them in insertion
        // order: "2", then "3".
        assertEquals(2, rows.size());
        assertEquals("2", rows.get(0).uid);
        assertEquals("song 3", rows.get(1).name);
        assertEquals(3000, rows.get(1).time);
        database.close();
    }

    @Test
    public void aVersion2DatabaseOpensThroughTheMigration() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("appmaterial"), null);
        // This is the version 2 table, with uid as a NOT NULL primary key. setVersion(2) then sets
        // the schema version Room reads, so open() below must migrate from 2 to 3 rather than
        // create the table.
        old.execSQL("CREATE TABLE `MusicEntity` (`path` TEXT, `icon` TEXT, `uid` TEXT NOT NULL, `name` TEXT, "
                + "`netPath` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        old.execSQL("INSERT INTO MusicEntity (uid, name, time) VALUES (?, ?, ?)", new Object[]{"7", "kept", 5000});
        old.setVersion(2);
        old.close();

        // Room throws on open when no migration covers the version step, so reading row "7" back
        // shows that Migration2To3 ran and kept the data.
        MaterialDatabase database = open();
        List<MusicEntity> rows = database.musicDao().getAll();
        assertEquals(1, rows.size());
        assertEquals("kept", rows.get(0).name);
        database.close();
    }
}
