/*
 * Marks a settings source for injection; the implementation exposes its DataStore as a plain
 * field.
 */
package prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The preferences that hold the page title (see SettingsSourceImpl). */
interface SettingsSource

class SettingsSourceImpl(@JvmField val dataStore: DataStore<Preferences>) : SettingsSource
