/*
 * Room access to the level table: inserts rows, reads all rows in id order or the rows for one id,
 * and overwrites the progress counters of one id.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface LevelDao {
    /**
     * REPLACE overwrites any conflicting row, so HomeActivity calls get(id) first to avoid wiping
     * stored progress.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Level... levels);

    @Query("SELECT * FROM level ORDER BY id")
    List<Level> getAll();

    /**
     * Returns a list; HomeActivity treats null or empty as "not stored yet".
     */
    @Query("SELECT * FROM level WHERE id = :id")
    List<Level> get(int id);

    /**
     * Sets all three counters at once, so callers must pass current values even for counters that
     * did not change.
     */
    @Query("UPDATE level SET correct = :correct, incorrect = :inCorrect, best =:best WHERE id = :id")
    void update(int correct, int inCorrect, int best, int id);

}
