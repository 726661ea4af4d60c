/*
 * Holds a Koin lookup of the browser repository that runs only when the lazy value is first read.
 */
package settings

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import storage.BrowserRepository

/** Hands the page settings their own lazy repository lookup. */
class PageSettingsProvider : KoinComponent {
    @JvmField
    val repository: Lazy<BrowserRepository> = inject()
}
