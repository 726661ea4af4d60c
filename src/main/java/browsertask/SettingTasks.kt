/*
 * Suspending tasks that each write one browser setting through BrowserRepositoryImpl.set under its
 * key, and a query that reads the stored tab index back from the preferences DataStore. Each casts
 * viewModel.repository to BrowserRepositoryImpl, so any other BrowserRepository implementation
 * makes them throw ClassCastException.
 */
package browsertask

import com.welveno.android.rocketbrowser.ui.browser.viewmodel.BrowserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import repository.BrowserRepositoryImpl

/**
 * Stores zoom exactly as given; no range is checked here.
 */
class SetZoomTask(private val viewModel: BrowserViewModel, private val zoom: Int, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) =
        (viewModel.repository as BrowserRepositoryImpl).set(BrowserRepositoryImpl.ZOOM, zoom)
}

class SetDesktopModeTask(private val viewModel: BrowserViewModel, private val enabled: Boolean, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) =
        (viewModel.repository as BrowserRepositoryImpl).set(BrowserRepositoryImpl.DESKTOP_MODE, enabled)
}

class SetTabIndexTask(private val viewModel: BrowserViewModel, private val index: Int, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) =
        (viewModel.repository as BrowserRepositoryImpl).set(BrowserRepositoryImpl.TAB_INDEX, index)
}

/** The stored tab index that tabCountState shows. */
class TabCountQuery(private val viewModel: BrowserViewModel, continuation: Any?) :
    suspend (CoroutineScope) -> Int {

    /**
     * first() takes one snapshot of the preferences instead of following updates; an absent key
     * gives 0.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        (viewModel.repository as BrowserRepositoryImpl).dataStore().data.first()[BrowserRepositoryImpl.TAB_INDEX] ?: 0
}
