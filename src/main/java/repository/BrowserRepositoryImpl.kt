/*
 * Holds the browser settings in a preferences DataStore. Each flow maps every preferences snapshot
 * to one setting, falling back to a default when the key is unset, and set writes a single key.
 * MappedFlow and PageSettingsFlow also read the keys in the companion, so renaming one leaves
 * values stored under the old name unread.
 */
package repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.*
import kotlinx.coroutines.flow.map
import storage.BrowserRepository

/** The browser settings in the app's preferences DataStore, under the keys below. */
class BrowserRepositoryImpl(private val store: DataStore<Preferences>) : BrowserRepository {

    fun dataStore() = store

    fun themeFlow() = store.data.map { it[THEME] ?: 0 }

    /**
     * An unset zoom reads as DEFAULT_ZOOM, which is 100.
     */
    fun zoomFlow() = store.data.map { it[ZOOM] ?: DEFAULT_ZOOM }

    suspend fun <T> set(key: Preferences.Key<T>, value: T) {
        // edit applies the change as one atomic read-modify-write and suspends until it is stored.
        store.edit { it[key] = value }
    }

    companion object {
        const val DEFAULT_ZOOM = 100
        val ZOOM = intPreferencesKey("zoom")
        val DESKTOP_MODE = booleanPreferencesKey("desktop_mode")
        val THEME = intPreferencesKey("theme")
        val USER_AGENT = stringPreferencesKey("user_agent")
        val TAB_INDEX = intPreferencesKey("tab_index")
        val FULLSCREEN = booleanPreferencesKey("fullscreen")
        val NIGHT_MODE = booleanPreferencesKey("night_mode")
        val TITLE = stringPreferencesKey("title")
        val URL = stringPreferencesKey("url")
    }
}
