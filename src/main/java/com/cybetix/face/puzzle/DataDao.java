/*
 * Inserts question rows and returns every row of one type, which GameActivity turns into a level's
 * question pool.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface DataDao {
    @Insert
    void insertData(Data data);

    @Query("SELECT * FROM data WHERE type = :type")
    List<Data> get(int type);
}
