/*
 * Room DAO for shortcuts; its db field gives ShortCutEntryCallable the database to query.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class ShortCutEntryDaoImpl {

    public final RoomDatabase db;

    public ShortCutEntryDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Insert
    public abstract void insert(List<ShortCutEntry> rows);

    @Query("select count(*) from short_cut_entry")
    public abstract int count();

    /** Inserts rows only into an empty table, in one transaction. */
    @Transaction
    public void insertIfEmpty(List<ShortCutEntry> rows) {
        // Because @Transaction wraps count and insert together, two concurrent callers cannot both
        // see zero and insert twice.
        if (count() == 0) {
            insert(rows);
        }
    }
}
