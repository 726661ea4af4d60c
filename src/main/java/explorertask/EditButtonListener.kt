/*
 * Handles a tap on one of the edit bars' buttons; the index n fixed at construction picks the
 * button. Close clears the selection, and send and delete hand the selection to the activity's
 * editModeViewModel. Copy and move open the system folder picker, whose result
 * FolderPickerCallback reads later through the same pathHelper. More totals the bytes under every
 * selected file and shows the count and size in a dialog.
 */
package explorertask

import android.content.Intent
import android.text.format.Formatter
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.qdgs.groupdance.R
import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity

/** The edit bars' buttons: 0 close, 1 copy, 2 move, 3 send, 4 delete, 5 more. */
class EditButtonListener(private val activity: BaseExplorerEditableActivity<*>, private val n: Int) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        val viewModel = activity.editModeViewModel
        when (n) {
            0 -> viewModel.clearSelection()
            1, 2 -> {
                // The mode has to be stored before the picker opens, because the result callback
                // reads it to choose copy or move and resets it afterwards.
                activity.pathHelper.mode = n
                (activity.resultLauncher as ActivityResultLauncher<Intent>).launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
            }
            3 -> viewModel.shareSelected(activity)
            // The activity's selectionHelper is passed as both the completion and the error
            // callback.
            4 -> viewModel.deleteFiles(activity, null, activity.selectionHelper, activity.selectionHelper)
            5 -> {
                val files = viewModel.selectedFiles
                // walk yields the file itself and everything beneath a folder, and only regular
                // files are counted, so folders add nothing. With a 5-byte and a 6-byte file
                // selected the sum is 11.
                val size = files.sumOf { file -> file.walk().filter { it.isFile }.sumOf { it.length() } }
                AlertDialog.Builder(activity)
                    .setTitle(R.string.details)
                    .setMessage(activity.getString(R.string.details_message, files.size, Formatter.formatFileSize(activity, size)))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            else -> throw IllegalArgumentException("No edit button $n")
        }
    }
}
