/*
 * Marks a preferences source for injection; the implementation only hands back the DataStore it
 * was built with.
 */
package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The preferences that hold the page url (see PreferenceSourceImpl). */
interface PreferenceSource

class PreferenceSourceImpl(private val store: DataStore<Preferences>) : PreferenceSource {
    fun dataStore() = store
}
