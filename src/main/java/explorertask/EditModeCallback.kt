/*
 * Finishes a file operation for an explorer activity: onValue reloads the activity's list and
 * clears its selection whatever value it is given, and run first shows the error's message in a
 * long toast. mode and destination carry state from opening the folder picker to acting on its
 * result.
 */
package explorertask

import android.widget.Toast
import callbacks.Action
import callbacks.ValueCallback
import com.qdgs.groupdance.R
import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity
import java.io.File

/** Ends a file operation: shows a failure, reloads [activity]'s list and clears the selection. */
class EditModeCallback(private val activity: BaseExplorerEditableActivity<*>) : ValueCallback, Action {

    /** What the folder picker is open for: 1 copy, 2 move, else MODE_NONE. */
    var mode = BaseExplorerEditableActivity.MODE_NONE

    /** The folder picked for a move. */
    var destination: File? = null

    override fun onValue(value: Any?) {
        activity.loadData()
        activity.editModeViewModel.clearSelection()
    }

    override fun run(error: Throwable) {
        Toast.makeText(activity, activity.getString(R.string.file_operation_failed, error.message), Toast.LENGTH_LONG).show()
        // A failure still reloads and clears, since files handled before the error may already
        // have changed.
        onValue(null)
    }
}
