/*
 * Declares the Room data-access operations for Highlight rows: read all rows or a range by start
 * offset, insert rows and get their new ids back, and delete or update a row matched by its id.
 */
package es.welvelio.bookbreader.service.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import es.welvelio.bookbreader.model.Highlight;

import java.util.List;

@Dao
public interface HighlightDao {

    @Query("SELECT * FROM HIGHLIGHT")
    List<Highlight> getAll();

    /**
     * BETWEEN is inclusive: 10 and 20 match starts 10 through 20. If minStart is greater than
     * maxStart, no row matches.
     */
    @Query("SELECT * FROM HIGHLIGHT WHERE start BETWEEN :minStart AND :maxStart")
    List<Highlight> getHighlightStartBetween(int minStart, int maxStart);

    @Insert
    long insert(Highlight highlight);

    @Insert
    List<Long> insertAll(List<Highlight> list);

    @Delete
    void delete(Highlight highlight);

    @Update
    void update(Highlight highlight);

}
