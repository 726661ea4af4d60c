/*
 * A Room database whose generated subclass supplies both DAOs, so one instance serves as both the
 * user agent store and the shortcut store. Its schema is version 1, and no schema file is
 * exported.
 */
package repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import dao.ShortCutEntry;
import dao.ShortCutEntryDaoImpl;
import dao.UserAgent;
import dao.UserAgentDaoImpl;

import shortcut.ShortCutStore;

import storage.UserAgentStore;

/** The browser's Room database: tables user_agent and short_cut_entry. */
@Database(entities = {UserAgent.class, ShortCutEntry.class}, version = 1, exportSchema = false)
public abstract class UserAgentStoreImpl extends RoomDatabase implements UserAgentStore, ShortCutStore {

    public abstract UserAgentDaoImpl userAgentDao();

    @Override
    public abstract ShortCutEntryDaoImpl shortCutEntryDao();
}
