/*
 * Loads the files of one document type off the main thread and exposes them as a state flow that
 * the explorer list observes.
 */
package com.welveno.android.rocketbrowser.ui.explorer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welveno.android.filemanager.repository.FileRepository
import com.welveno.android.filemanager.repository.IFileRepository
import fileitem.FileEntryItem
import fileitem.FileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The entries of an explorer list. */
class FileViewModel(private val repository: IFileRepository) : ViewModel() {

    val files = MutableStateFlow<List<FileItem>>(emptyList())

    /**
     * Each call launches in viewModelScope, which is cancelled when the view model is cleared; the
     * result replaces files as a whole.
     */
    fun load(type: FileRepository.DocumentType) {
        viewModelScope.launch {
            // The scan and the FileEntryItem wrapping run on the IO dispatcher; only the
            // assignment happens back on the launching context.
            files.value = withContext(Dispatchers.IO) { repository.getDocuments(type).map(::FileEntryItem) }
        }
    }
}
