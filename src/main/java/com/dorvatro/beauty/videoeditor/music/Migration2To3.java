/*
 * Room migration from version 2 to 3, registered by MaterialDatabaseHolder so Room can open
 * version-2 files.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

final class Migration2To3 extends Migration {
    Migration2To3(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // The schema is left unchanged by this migration.
    }
}
