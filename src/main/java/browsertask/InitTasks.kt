/*
 * Suspending tasks that seed the browser database with defaults when a table is empty. Each casts
 * its view model's databaseHolder value to the store type and switches to the IO dispatcher, since
 * Room refuses queries on the main thread. It then calls the DAO's insertIfEmpty, whose count
 * check and insert run in one transaction, so running a task again never duplicates rows.
 */
package browsertask

import com.welveno.android.rocketbrowser.ui.browser.viewmodel.BrowserViewModel
import com.welveno.android.rocketbrowser.ui.browser.viewmodel.ShortCutEntryViewModel
import dao.ShortCutEntry
import dao.UserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.UserAgentStoreImpl
import shortcut.ShortCutStore

/** Fills an empty user_agent table with the default user agents, the first one preferred. */
class BrowserInitTask(private val viewModel: BrowserViewModel, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    /**
     * A holder of any other type makes the cast throw ClassCastException; the third constructor
     * argument marks only the first agent as preferred.
     */
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.IO) {
        (viewModel.databaseHolder.value as UserAgentStoreImpl).userAgentDao().insertIfEmpty(
            listOf(
                UserAgent("Android", "Mozilla/5.0 (Linux; Android 14) Mobile Safari/537.36", true),
                UserAgent("Desktop", "Mozilla/5.0 (X11; Linux x86_64) Safari/537.36", false),
            )
        )
    }
}

/** Fills an empty short_cut_entry table with the default shortcuts. */
class ShortCutInitTask(private val viewModel: ShortCutEntryViewModel, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    /**
     * The third argument is stored as each shortcut's position field, 0 to 2 in list order.
     */
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.IO) {
        (viewModel.databaseHolder.value as ShortCutStore).shortCutEntryDao().insertIfEmpty(
            listOf(
                ShortCutEntry("Google", "https://www.google.com", 0),
                ShortCutEntry("Wikipedia", "https://www.wikipedia.org", 1),
                ShortCutEntry("YouTube", "https://www.youtube.com", 2),
            )
        )
    }
}
