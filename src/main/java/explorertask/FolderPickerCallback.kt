/*
 * Acts on the folder picker's result for an explorer activity. A picked tree is turned into a File
 * under external storage, and the selection is copied or moved there according to the mode the
 * activity's pathHelper holds. Other modes, a cancelled picker or a missing uri do nothing. Either
 * way the mode is reset afterwards.
 */
package explorertask

import android.app.Activity
import android.os.Environment
import android.provider.DocumentsContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity
import java.io.File

/** 9: the folder picker's result; copies or moves the selection there, as the picker was opened for. */
class FolderPickerCallback(private val activity: BaseExplorerEditableActivity<*>, private val n: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (n != 9) throw IllegalArgumentException("No result callback $n")
        val helper = activity.pathHelper
        val tree = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && tree != null) {
            // A tree such as "primary:Download" names a folder of external storage.
            val folder = File(Environment.getExternalStorageDirectory(), DocumentsContract.getTreeDocumentId(tree).substringAfter(':'))
            val viewModel = activity.editModeViewModel
            when (helper.mode) {
                1 -> viewModel.copyFilesTo(activity, folder, activity.selectionHelper, activity.selectionHelper)
                2 -> {
                    // Stored before the move starts, because the move task reads its destination
                    // from pathHelper.
                    helper.destination = folder
                    // helper serves as both the completion and the error callback.
                    viewModel.moveFilesTo(activity, helper, helper)
                }
            }
        }
        // Reset on every path so that a later result cannot reuse this mode.
        helper.mode = BaseExplorerEditableActivity.MODE_NONE
    }
}
