/*
 * Room DAO for user agents; BrowserInitTask seeds the table through insertIfEmpty, and
 * UserAgentCallable queries through db.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class UserAgentDaoImpl {

    public final RoomDatabase db;

    public UserAgentDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Insert
    public abstract void insert(List<UserAgent> rows);

    @Query("select count(*) from user_agent")
    public abstract int count();

    /** Inserts rows only into an empty table, in one transaction. */
    @Transaction
    public void insertIfEmpty(List<UserAgent> rows) {
        // A table that already has rows, even ones unlike the defaults, is left unchanged.
        if (count() == 0) {
            insert(rows);
        }
    }
}
