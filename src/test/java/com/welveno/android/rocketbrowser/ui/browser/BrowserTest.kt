/*
 * Tests the browser view models against the real Koin graph the app starts, with DataStore, the
 * Room database and the file store behind them. Each test collects the view model's flows through
 * collected and changes state through setters, direct preference edits, SQL or the file store. It
 * then waits with waitFor until the last recorded values match. Edits to preferences and the
 * database are made off the main thread.
 */
package com.welveno.android.rocketbrowser.ui.browser

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.*
import browsertab.BrowserTab
import com.welveno.android.rocketbrowser.*
import com.welveno.android.rocketbrowser.ui.browser.viewmodel.*
import dao.ShortCutEntry
import dao.UserAgent
import files.FileStore
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.BrowserRepositoryImpl.Companion as Keys
import repository.UserAgentStoreImpl
import settings.PageSettings
import shortcut.ShortCutStore
import storage.UserAgentStore

@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    /**
     * Lazy so that the lookup happens inside a test, after the app has started Koin.
     */
    private val browser by lazy { koinGet<BrowserViewModel>() }

    /** Writes off the main thread, where DataStore runs the view model's own edits. */
    private fun edit(block: (MutablePreferences) -> Unit) {
        // The edit is launched and not awaited; tests wait for its effect with waitFor.
        CoroutineScope(Dispatchers.IO).launch { koinGet<DataStore<Preferences>>().edit(block) }
    }

    /**
     * Runs the block on a new thread and joins it, because Room refuses database access on the
     * main thread by default.
     */
    private fun onIoThread(block: () -> Unit) = Thread(block).apply { start(); join() }

    @Test
    fun selectedTabIsFollowedAndOutOfRangeGivesNull() {
        val viewModel = koinGet<BrowserTabViewModel>()
        // Tab i gets title Tab i, url ui, progress 5 + i and state i, so tab 1 shows Tab 1, u1, 6
        // and 1.
        val tabs = List(2) { BrowserTab().apply { title.value = "Tab $it"; url.value = "u$it"; progress.value = 5 + it; state.value = it } }
        viewModel.tabs.addAll(tabs)
        // Collection starts before selection, so each flow's later values are recorded.
        val fields = listOf(viewModel.currentTabTitle, viewModel.currentTabUrl, viewModel.currentTabIcon,
            viewModel.currentTabProgress, viewModel.currentTabState).map(::collected)
        viewModel.selectTab(1)
        assertSame(tabs[1], viewModel.currentTab())
        // The icon flow gives null, as the tabs set no icon.
        waitFor { fields.map { it.lastOrNull() } == listOf("Tab 1", "u1", null, 6, 1) }
        tabs[1].title.value = "Renamed"
        // A change on the selected tab itself must reach the title flow.
        waitFor { fields[0].last() == "Renamed" }
        // Index 2 is past the end and -1 is before the start, so both give null; 0 gives the first
        // tab again.
        for ((index, title) in listOf(2 to null, 0 to "Tab 0", -1 to null)) {
            viewModel.selectTab(index)
            waitFor { fields[0].last() == title }
        }
        assertNull(viewModel.currentTab())
    }

    @Test
    fun tabCountAndListChangeOnlyOnRefresh() {
        val viewModel = koinGet<BrowserTabViewModel>()
        val count = collected(viewModel.tabCountFlow)
        val list = collected(viewModel.tabListFlow)
        viewModel.tabs.add(BrowserTab().apply { title.value = "Only" })
        // Adding to tabs alone emits nothing new, so the count stays at its first value 0.
        waitFor { count == listOf(0) }
        viewModel.refresh()
        // After refresh the count becomes 1 and the list holds the tab's title.
        waitFor { count.last() == 1 && list.last() == listOf("Only") }
    }

    @Test
    fun settersPersistAndShowTheirDefaultsFirst() {
        val states = listOf(browser.zoomState, browser.desktopModeState, browser.tabCountState).map(::collected)
        // The defaults come first: zoom 100, desktop mode off, tab count 0.
        waitFor { states.map { it.last() } == listOf(100, false, 0) }
        assertEquals(0, browser.loadTabCount())
        browser.setZoom(150)
        browser.setDesktopMode(true)
        // The tab count state and loadTabCount follow the stored tab index, so setting 3 makes
        // both read 3.
        browser.setTabIndex(3)
        waitFor { states.map { it.last() } == listOf(150, true, 3) }
        assertEquals(3, browser.loadTabCount())
    }

    @Test
    fun themeFullscreenNightModeTitleAndUrlReadTheirKeys() {
        val states = listOf(browser.themeState, browser.nightModeState, browser.fullscreenState, browser.titleFlow, browser.urlFlow)
            .map(::collected)
        // With nothing stored the values are 0, false, false and empty text twice.
        waitFor { states.map { it.lastOrNull() } == listOf(0, false, false, "", "") }
        assertFalse(browser.isFullscreen())
        // One edit sets all five keys at once.
        edit { it[Keys.THEME] = 2; it[Keys.NIGHT_MODE] = true; it[Keys.FULLSCREEN] = true; it[Keys.TITLE] = "Home"; it[Keys.URL] = "https://home" }
        waitFor { states.map { it.last() } == listOf(2, true, true, "Home", "https://home") }
        assertTrue(browser.isFullscreen())
    }

    @Test
    fun preferredUserAgentIsShown() {
        val agent = collected(browser.userAgentState)
        // The seeded data makes the Android agent preferred at first.
        waitFor { (agent.last() as UserAgent?)?.name == "Android" }
        val db = koinGet<UserAgentStore>() as UserAgentStoreImpl
        onIoThread {
            // The comparison gives 1 for the row named Desktop and 0 for every other row, so
            // exactly one row becomes preferred.
            db.runInTransaction { db.openHelper.writableDatabase.execSQL("update user_agent set preferred = (name = ?)", arrayOf("Desktop")) }
        }
        waitFor { (agent.last() as UserAgent?)?.name == "Desktop" }
    }

    @Test
    fun pageSettingsFollowPreferencesAndMaskGivesDefaults() {
        val settings = collected(browser.pageSettingsState)
        // With nothing stored, zoom is 100, the user agent is empty and all other fields are 0 or
        // false.
        waitFor { settings.last() == PageSettings(100, false, 0, "", 0, false, false) }
        edit { it[Keys.USER_AGENT] = "agent" }
        // A direct edit and a setter both feed the same settings flow.
        browser.setZoom(120)
        waitFor { settings.last() == PageSettings(120, false, 0, "agent", 0, false, false) }

        assertEquals(PageSettings(7, true, 3, "ua", 2, true, true), PageSettings(7, true, 3, "ua", 2, true, true, 0))
        // Mask 1 or 4 or 32 is 37, which sets bits 0, 2 and 5: zoom becomes 100, theme 0 and
        // fullscreen false, while the other arguments stay as passed.
        assertEquals(PageSettings(100, true, 0, "ua", 2, false, true), PageSettings(7, true, 3, "ua", 2, true, true, 1 or 4 or 32))
    }

    @Test
    fun listsShowTheirFileStoreCategory() {
        val states = listOf(browser.startPageState, browser.bookmarksState, browser.historyState, browser.downloadsState,
            browser.shortcutsState).map(::collected)
        val categories = listOf(1, 2, 4, 5, 10)
        // Each list reads its own category, so each category's one entry must show up only in its
        // own state.
        categories.forEach { koinGet<FileStore>().add(it, FileStore.Entry("Page $it", "u$it")) }
        waitFor { states.map { it.last() } == categories.map { listOf(FileStore.Entry("Page $it", "u$it")) } }
    }

    @Test
    fun favoriteFollowsSelectionAndBookmarks() {
        val viewModel = koinGet<FavoriteStateViewModel>()
        val favorite = collected(viewModel.favoriteState)
        waitFor { favorite == listOf(false) }
        // Bookmarks are stored in FileStore category 2.
        koinGet<FileStore>().add(FileStore.BOOKMARKS, FileStore.Entry("Example", "https://example.com"))
        // The selected id is a favourite only while it equals a bookmark's url; null is never a
        // favourite.
        for ((id, expected) in listOf("https://example.com" to true, "https://other" to false, "https://example.com" to true, null to false)) {
            viewModel.selectedIdFlow.value = id
            waitFor { favorite.last() == expected }
        }
    }

    @Test
    fun shortcutsAreSeededOnceOrderedAndFollowTheTable() {
        val entries = collected(koinGet<ShortCutEntryViewModel>().shortcutEntriesState)
        val titles = { (entries.last() as List<*>).map { (it as ShortCutEntry).title } }
        // The table is seeded with three entries, shown ordered by position.
        waitFor { titles() == listOf("Google", "Wikipedia", "YouTube") }
        val dao = koinGet<ShortCutStore>().shortCutEntryDao()
        onIoThread {
            // insertIfEmpty adds nothing because the table already holds the seeded rows, while
            // position -1 puts News before them.
            dao.insertIfEmpty(listOf(ShortCutEntry("Again", "https://again", 0)))
            dao.insert(listOf(ShortCutEntry("News", "https://news", -1)))
        }
        waitFor { titles() == listOf("News", "Google", "Wikipedia", "YouTube") }
    }
}
