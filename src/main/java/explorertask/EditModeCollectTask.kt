/*
 * Follows the selection for as long as the coroutine runs, since collect on a state flow only ends
 * by cancellation. Each emitted set shows or hides the containers of the close and copy buttons
 * and passes the set to onSelectionChanged. It calls onEditModeChanged only when the set turns
 * from empty to non-empty or back.
 */
package explorertask

import android.view.View
import androidx.core.view.isVisible
import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity
import kotlinx.coroutines.CoroutineScope

/** Shows the edit bars while the selection is not empty and tells [activity] of each change. */
class EditModeCollectTask(private val activity: BaseExplorerEditableActivity<*>, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Starts null so the first emission always counts as a change, and an empty first set
        // still reports edit mode false.
        var editing: Boolean? = null
        activity.editModeViewModel.selectionStateFlow.collect {
            val selection = it as Set<*>
            val editMode = selection.isNotEmpty()
            (activity.topBinding.btnEditModeClose.parent as View).isVisible = editMode
            (activity.bottomBinding.btnCopy.parent as View).isVisible = editMode
            activity.onSelectionChanged(selection)
            if (editing != editMode) {
                editing = editMode
                activity.onEditModeChanged(editMode)
            }
        }
    }
}
