/*
 * Room database holding the level and data tables at schema version 1, without schema export,
 * reached through two DAOs.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {Level.class, Data.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract LevelDao getLevelDao();

    public abstract DataDao getDataDao();
}
