/*
 * Row readers for Room queries: each Callable runs its query and maps cursor rows to entities
 * through readRows.
 */
package dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

/** Runs [query] on user_agent; mode 0 gives the first row or null. */
class UserAgentCallable(private val dao: UserAgentDaoImpl, private val query: RoomSQLiteQuery, private val mode: Int) :
    Callable<Any?> {

    override fun call() = readRows(dao.db, query, mode) {
        // Columns are read by position, 0 id, 1 name, 2 agent, 3 preferred stored as 0 or 1, so
        // the query must select them in that order.
        UserAgent(it.getString(1), it.getString(2), it.getInt(3) != 0).apply { id = it.getLong(0) }
    }
}

/** Maps each row of [query] (columns in the entity's order) with [row]: mode 0 gives the first or null, mode 1 all. */
internal fun readRows(db: RoomDatabase, query: RoomSQLiteQuery, mode: Int, row: (Cursor) -> Any): Any? =
    db.query(query, null).use { cursor ->
        val rows = ArrayList<Any>()
        // Every row is read even in mode 0, which then keeps only the first; use closes the cursor
        // even when mapping throws.
        while (cursor.moveToNext()) rows.add(row(cursor))
        when (mode) {
            0 -> rows.firstOrNull()
            1 -> rows
            else -> throw IllegalArgumentException("No mode $mode")
        }
    }

/** Runs [query] on short_cut_entry; mode 1 gives all rows. */
class ShortCutEntryCallable(private val dao: ShortCutEntryDaoImpl, private val query: RoomSQLiteQuery, private val mode: Int) :
    Callable<Any?> {

    override fun call() = readRows(dao.db, query, mode) {
        // Columns by position: 0 id, 1 title, 2 url, 3 position.
        ShortCutEntry(it.getString(1), it.getString(2), it.getInt(3)).apply { id = it.getLong(0) }
    }
}
