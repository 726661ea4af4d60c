/*
 * Resolves a dependency from the component's Koin when invoked, with the type chosen by the index
 * n. Indexes 18, 19, 20 and 23 all ask for FileStore, so they receive whatever instance Koin binds
 * for that type. An unknown index throws on invocation.
 */
package repository

import files.FileStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import prefs.PreferenceSource
import prefs.SettingsSource
import settings.PageSettingsProvider
import shortcut.ShortCutStore
import storage.BrowserRepository
import storage.UserAgentStore

/** Resolves dependency [n] from [component]'s Koin. */
class KoinInjector(private val component: KoinComponent, private val n: Int) : () -> Any {

    override fun invoke(): Any = when (n) {
        15 -> component.get<UserAgentStore>()
        16 -> component.get<BrowserRepository>()
        17 -> component.get<PreferenceSource>()
        18, 19, 20, 23 -> component.get<FileStore>()
        21 -> component.get<PageSettingsProvider>()
        22 -> component.get<SettingsSource>()
        24 -> component.get<ShortCutStore>()
        else -> throw IllegalArgumentException("No dependency $n")
    }
}
