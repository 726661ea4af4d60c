/*
 * Tasks and a transform that link BrowserTabViewModel's flows to the tabs' own state.
 * SelectTabTask and RefreshTabsTask emit into currentIndexState and tabsState. TabFlowTransform,
 * applied to the values of those flows, turns an index into one of that tab's state flows, or a
 * list into its size.
 */
package browsertask

import com.welveno.android.rocketbrowser.ui.browser.viewmodel.BrowserTabViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Publishes the selected index to currentIndexState. */
class SelectTabTask(private val index: Int, private val viewModel: BrowserTabViewModel, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = viewModel.currentIndexState.emit(index)
}

/** Publishes a snapshot of the tab list to tabsState. */
class RefreshTabsTask(private val viewModel: BrowserTabViewModel, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    /**
     * toList copies the list, so later edits of tabs do not change a list that was already
     * emitted.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.tabsState.emit(viewModel.tabs.toList())
}

/** 0 to 4 follow the title, url, icon, progress or state of the tab at the emitted index (null when
 * there is none); 5 gives the size of the emitted tab list. */
class TabFlowTransform(private val n: Int, private val viewModel: BrowserTabViewModel, continuation: Any?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Case 5 reads the value as a list and emits once; every other case reads it as an index.
        if (n == 5) return collector.emit((value as List<*>).size)
        // When tabAt gives null the collector gets a single null and no tab flow is followed.
        val tab = viewModel.tabAt(value as Int) ?: return collector.emit(null)
        // State flows never complete, so emitAll follows the chosen field until the collection is
        // cancelled.
        collector.emitAll(
            when (n) {
                0 -> tab.title
                1 -> tab.url
                2 -> tab.icon
                3 -> tab.progress
                4 -> tab.state
                else -> throw IllegalArgumentException("No tab field $n")
            }
        )
    }
}
