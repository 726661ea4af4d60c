/*
 * A transform step that receives a collector and each upstream value, and turns the selected value
 * into what the collector emits; n picks the behaviour.
 */
package browsertask

import androidx.lifecycle.ViewModel
import com.welveno.android.rocketbrowser.ui.browser.viewmodel.FavoriteStateViewModel
import files.FileStore
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/** Variant 0 gives the selected id as text; variant 1 whether it is the url of a bookmark (false for none). */
class SelectionFlowTransform(private val n: Int, private val viewModel: ViewModel, continuation: Any?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {

    /**
     * An n other than 0 or 1 is not rejected at construction; it throws on the first value.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) = when (n) {
        0 -> collector.emit(value?.toString())
        1 -> if (value == null) collector.emit(false) else {
            val store = (viewModel as FavoriteStateViewModel).favoritesHolder.value as FileStore
            // emitAll keeps following the bookmarks flow and re-emits true or false on each
            // change, so it suspends while that flow runs; a bookmark matches when its url equals
            // the raw value.
            collector.emitAll(store.categoryFlow(FileStore.BOOKMARKS).map { list -> list.any { it.url == value } })
        }
        else -> throw IllegalArgumentException("No selection transform $n")
    }
}
