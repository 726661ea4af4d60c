/*
 * An explorer screen for one document type, read from the launching intent and passed both to the
 * list fragment and to the FileViewModel load.
 */
package com.welveno.android.rocketbrowser.ui.explorer.list.doc

import androidx.core.os.bundleOf
import com.welveno.android.filemanager.repository.FileRepository.DocumentType
import com.welveno.android.rocketbrowser.databinding.ActivityExplorerBinding
import com.welveno.android.rocketbrowser.ui.explorer.BaseExplorerEditableActivity
import com.welveno.android.rocketbrowser.ui.explorer.list.FileListHostFragment
import fileitem.FileEntryItem
import fileitem.FileItem

/** Lists the documents of the type in extra [EXTRA_DOCUMENT_TYPE]. */
class DocumentFilesActivity : BaseExplorerEditableActivity<ActivityExplorerBinding>() {

    private lateinit var host: FileListHostFragment

    /**
     * Read from the intent anew on each access; a missing extra makes the cast throw.
     */
    @Suppress("DEPRECATION")
    private val documentType get() = intent.getSerializableExtra(EXTRA_DOCUMENT_TYPE) as DocumentType

    override fun createBinding() = ActivityExplorerBinding.inflate(layoutInflater)

    override fun initView() {
        // host is assigned here before loadData reads it, and the fragment gets the same type
        // under the same key as the intent.
        host = FileListHostFragment.show(this, DocumentFilesFragment::class.java, bundleOf(EXTRA_DOCUMENT_TYPE to documentType))
        loadData()
    }

    override fun loadData() = host.fileViewModel.load(documentType)

    override fun bindItem(entry: FileItem) {
        // Directories and items that are not entries are ignored, so tapping them does nothing.
        if (entry is FileEntryItem && !entry.file.isDirectory) entry.file.open(this) {}
    }

    companion object {
        const val EXTRA_DOCUMENT_TYPE = "documentType"
    }
}
