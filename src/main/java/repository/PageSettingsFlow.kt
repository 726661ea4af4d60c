/*
 * Maps each preferences snapshot to a PageSettings, with every field falling back to a default
 * when its key is unset: zoom DEFAULT_ZOOM, user agent empty text, numbers 0 and switches false.
 * With nothing stored the first value is PageSettings(100, false, 0, "", 0, false, false). An
 * unknown n throws only when a snapshot arrives.
 */
package repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repository.BrowserRepositoryImpl.Companion as Keys
import settings.PageSettings

/** Variant 0: the PageSettings that [repository]'s preferences [data] hold. */
class PageSettingsFlow(n: Int, data: Flow<Preferences>, repository: BrowserRepositoryImpl) : Flow<Any?> by data.map({
    when (n) {
        0 -> PageSettings(
            it[Keys.ZOOM] ?: Keys.DEFAULT_ZOOM, it[Keys.DESKTOP_MODE] ?: false, it[Keys.THEME] ?: 0,
            it[Keys.USER_AGENT] ?: "", it[Keys.TAB_INDEX] ?: 0, it[Keys.FULLSCREEN] ?: false, it[Keys.NIGHT_MODE] ?: false,
        )
        else -> throw IllegalArgumentException("No page settings $n")
    }
})
