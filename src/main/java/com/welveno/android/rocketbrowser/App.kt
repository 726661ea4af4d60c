/*
 * Sets up dependency injection: App starts Koin when the process creates it, and appModule
 * declares the shared singletons and the view models. Repositories receive their dependencies
 * through get(), resolved by type from this same module.
 */
package com.welveno.android.rocketbrowser

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.welveno.android.filemanager.repository.*
import com.welveno.android.rocketbrowser.ui.browser.viewmodel.*
import com.welveno.android.rocketbrowser.ui.explorer.*
import com.welveno.android.rocketbrowser.ui.explorer.home.viewmodel.RecentFileViewModel
import files.FileStore
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.context.*
import org.koin.dsl.*
import prefs.*
import repository.*
import settings.PageSettingsProvider
import shortcut.ShortCutStore
import storage.*

/** Starts Koin with the app's module. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // A new Application (one per Robolectric test) replaces the Koin of the one before.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}

val appModule = module {
    // The file sits in the app's private files directory; DataStore allows only one active
    // instance per file, and the single declaration keeps it to one.
    single { PreferenceDataStoreFactory.create { androidContext().filesDir.resolve("datastore/settings.preferences_pb") } }
    // One Room database is registered under its own class and also bound to UserAgentStore and
    // ShortCutStore, so injecting any of them gives the same instance.
    single { Room.databaseBuilder(androidContext(), UserAgentStoreImpl::class.java, "browser.db").build() } binds
        arrayOf(UserAgentStore::class, ShortCutStore::class)
    single<BrowserRepository> { BrowserRepositoryImpl(get()) }
    single<PreferenceSource> { PreferenceSourceImpl(get()) }
    single<SettingsSource> { SettingsSourceImpl(get()) }
    single { FileStore(androidContext().filesDir.resolve("entries")) }
    single { PageSettingsProvider() }
    single<IFileRepository> { FileRepository(androidContext()) }
    // viewModelOf builds each view model from its constructor and resolves every parameter from
    // this module.
    viewModelOf(::BrowserViewModel)
    viewModelOf(::BrowserTabViewModel)
    viewModelOf(::FavoriteStateViewModel)
    viewModelOf(::ShortCutEntryViewModel)
    viewModelOf(::EditModeViewModel)
    viewModelOf(::FileViewModel)
    viewModelOf(::RecentFileViewModel)
}
