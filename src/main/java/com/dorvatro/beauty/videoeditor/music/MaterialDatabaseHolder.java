/*
 * Keeps one Room database, named appmaterial, for the whole process, created lazily by the first
 * getInstance call. The migration from version 2 to 3 is registered, so an older version-2 file
 * opens instead of failing.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

public class MaterialDatabaseHolder {
    private static MaterialDatabaseHolder instance;
    private MaterialDatabase database;

    private static Migration migration2To3 = new Migration2To3(2, 3);

    /**
     * Only the first context passed in is used. If that first context is null, no database is
     * built and getDatabase returns null from then on, because the instance stays cached.
     */
    private MaterialDatabaseHolder(Context context) {
        if (database == null && context != null) {
            RoomDatabase.Builder<MaterialDatabase> builder = Room.databaseBuilder(context, MaterialDatabase.class, "appmaterial");
            builder.addMigrations(migration2To3);
            database = builder.build();
        }
    }

    /**
     * The check is repeated inside the class lock, so two threads arriving together build only one
     * holder.
     */
    public static MaterialDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (MaterialDatabaseHolder.class) {
                if (instance == null) {
                    instance = new MaterialDatabaseHolder(context);
                }
            }
        }

        return instance;
    }

    public MaterialDatabase getDatabase() {
        return database;
    }
}
