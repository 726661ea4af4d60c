/*
 * Delegates all flow behaviour to source mapped by the rule that n selects, so the rule applies to
 * every value as it is collected. An unknown n only throws once a value arrives, not when the flow
 * is built. The preference rules fall back to empty text, tab index 0 or false when the key is
 * unset.
 */
package prefs

import androidx.datastore.preferences.core.Preferences
import browsertab.BrowserTab
import dao.ShortCutEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repository.BrowserRepositoryImpl.Companion as Keys

/** [source] with each value mapped by rule [n]: 2, 4 and 9 to 12 read a setting from preferences,
 * 13 gives each tab's title, 14 a text, 15 orders shortcut entries by position, 16 counts a set. */
class MappedFlow(source: Flow<*>, n: Int) : Flow<Any?> by source.map({
    when (n) {
        2 -> (it as Preferences)[Keys.URL] ?: ""
        4 -> (it as Preferences)[Keys.TITLE] ?: ""
        9 -> (it as Preferences)[Keys.TAB_INDEX] ?: 0
        10 -> (it as Preferences)[Keys.NIGHT_MODE] ?: false
        11 -> (it as Preferences)[Keys.FULLSCREEN] ?: false
        12 -> (it as Preferences)[Keys.DESKTOP_MODE] ?: false
        // Each title's current value is read when the list emits, so a later title change alone
        // emits nothing here.
        13 -> (it as List<*>).map { tab -> (tab as BrowserTab).title.value }
        // A null value becomes empty text.
        14 -> it?.toString().orEmpty()
        // sortedBy is stable, so entries with equal positions keep their order.
        15 -> (it as List<*>).sortedBy { entry -> (entry as ShortCutEntry).position }
        16 -> (it as Set<*>).size
        else -> throw IllegalArgumentException("No mapping $n")
    }
})
