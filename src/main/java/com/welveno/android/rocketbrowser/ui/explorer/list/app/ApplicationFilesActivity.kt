/*
 * An explorer screen for APK files: it hosts the list fragment, asks the host's FileViewModel to
 * load, and opens files that are tapped.
 */
package com.welveno.android.rocketbrowser.ui.explorer.list.app

import callback.FileItemAdapterCallback
import com.welveno.android.filemanager.repository.FileRepository.DocumentType
import com.welveno.android.rocketbrowser.databinding.ActivityExplorerBinding
import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity
import com.welveno.android.rocketbrowser.ui.explorer.list.FileListHostFragment
import fileitem.FileEntryItem
import fileitem.FileItem

/** Lists the APK files on external storage. */
class ApplicationFilesActivity : BaseExplorerEditableActivity<ActivityExplorerBinding>() {

    private lateinit var host: FileListHostFragment

    val fileItemAdapterCallback = FileItemAdapterCallback(this)

    override fun createBinding() = ActivityExplorerBinding.inflate(layoutInflater)

    /**
     * show must run before loadData, since loadData reads host, which throws
     * UninitializedPropertyAccessException until it is assigned.
     */
    override fun initView() {
        host = FileListHostFragment.show(this, ApplicationFilesFragment::class.java, null)
        loadData()
    }

    override fun loadData() = host.fileViewModel.load(DocumentType.APK)

    override fun bindItem(entry: FileItem) {
        // Directories and items that are not entries are ignored; the empty lambda passed to open
        // does nothing.
        if (entry is FileEntryItem && !entry.file.isDirectory) entry.file.open(this) {}
    }
}
