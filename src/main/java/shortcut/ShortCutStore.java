/*
 * Gives access to the shortcut entries' DAO; the Room database implements it.
 */
package shortcut;

import dao.ShortCutEntryDaoImpl;

/** The database that holds the shortcut entries (see repository.UserAgentStoreImpl). */
public interface ShortCutStore {

    ShortCutEntryDaoImpl shortCutEntryDao();
}
