/*
 * Bridges the file list's row events to an explorer activity: taps go to bindItem, while long
 * presses and checkbox changes update the activity's editModeViewModel selection.
 */
package callback

import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity
import fileitem.FileEntryItem
import fileitem.FileItem
import fileitem.FileItemListener

/** Hands a tapped item to [activity]'s bindItem; long presses and checkboxes change its selection. */
class FileItemAdapterCallback(private val activity: BaseExplorerEditableActivity<*>) : FileItemListener {

    override fun onItemClick(data: FileItem) = activity.bindItem(data)

    override fun onItemLongClick(item: FileItem?) {
        // Only FileEntryItem rows carry a file, so null and other items are ignored; a long press
        // only selects and never unselects.
        if (item is FileEntryItem) activity.editModeViewModel.select(item.file)
    }

    override fun onItemCheckedChanged(item: FileItem?, selected: Boolean) {
        if (item !is FileEntryItem) return
        if (selected) activity.editModeViewModel.select(item.file) else activity.editModeViewModel.unselect(item.file)
    }
}
