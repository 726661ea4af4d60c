/*
 * Copy, move and delete tasks for the current selection, each run as a coroutine body that
 * delegates to forEachSelected. That helper turns the selected items into Files and runs the
 * per-file action on the IO dispatcher. It then hands the count to onComplete or the first
 * exception to onError, never both. Work is not undone on failure: files handled before the error
 * stay copied, moved or deleted.
 */
package explorertask

import callbacks.Action
import callbacks.ValueCallback
import com.welveno.android.rocketbrowser.ui.BaseActivity
import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity
import com.welveno.android.rocketbrowser.ui.explorer.EditModeViewModel
import fileitem.FileItem
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies the selected files into [destination]. */
class CopyFilesTask(
    private val onComplete: ValueCallback, private val viewModel: EditModeViewModel, context: BaseActivity,
    private val destination: File, private val onError: Action, continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * copyRecursively is called without overwrite, so an existing target throws and the older file
     * is left as it was.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.forEachSelected(onComplete, onError) { it.copyRecursively(File(destination, it.name)) }
}

/** The selected files. */
internal val EditModeViewModel.selectedFiles get() = selectedItems.map { File((it as FileItem).path) }

/** Runs [action] on each selected file off the main thread, then reports the count to [onComplete],
 * or the first failure to [onError]. */
internal suspend fun EditModeViewModel.forEachSelected(onComplete: ValueCallback, onError: Action, action: (File) -> Unit) {
    // The file list is taken before switching threads, so the work and the reported count use the
    // same snapshot.
    val files = selectedFiles
    try {
        // forEach stops at the first exception, and later files are not touched.
        withContext(Dispatchers.IO) { files.forEach(action) }
    } catch (e: Exception) {
        // Returning here keeps onComplete from also running after a failure.
        return onError.run(e)
    }
    // The count is the snapshot size, for example 2 when two files were selected.
    onComplete.onValue(files.size)
}

/** Moves the selected files into the folder that [context]'s pathHelper holds. */
class MoveFilesTask(
    private val viewModel: EditModeViewModel, private val onComplete: ValueCallback, private val context: BaseActivity,
    private val onError: Action, continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The destination is read when the task runs, so it must be set on pathHelper before the
        // task starts; the cast requires an explorer activity.
        val destination = (context as BaseExplorerEditableActivity<*>).pathHelper.destination
        viewModel.forEachSelected(onComplete, onError) {
            it.copyRecursively(File(destination, it.name))
            // Runs only if the copy returned without throwing, so a failed copy leaves the source
            // in place.
            it.deleteRecursively()
        }
    }
}

/** Deletes the selected files. */
class DeleteFilesTask(
    private val onComplete: ValueCallback, private val viewModel: EditModeViewModel, context: BaseActivity,
    file: File?, private val onError: Action, continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * deleteRecursively reports failure by returning false rather than throwing, so the false is
     * turned into an IOException to reach onError.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.forEachSelected(onComplete, onError) { if (!it.deleteRecursively()) throw IOException("Cannot delete $it") }
}
