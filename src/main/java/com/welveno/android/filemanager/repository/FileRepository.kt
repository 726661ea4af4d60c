/*
 * Scans the whole external storage tree on every call, with no caching, and wraps each file found
 * in a FileItem.
 */
package com.welveno.android.filemanager.repository

import android.content.Context
import android.os.Environment
import fileitem.FileItem

/** Reads the files of external storage. */
class FileRepository(private val context: Context) : IFileRepository {

    /** Kinds of documents, by their extensions. */
    enum class DocumentType(vararg val extensions: String) {
        IMAGE("jpg", "jpeg", "png", "gif", "webp", "bmp"),
        TEXT("txt"),
        PDF("pdf"),
        WORD("doc", "docx"),
        EXCEL("xls", "xlsx"),
        POWERPOINT("ppt", "pptx"),
        ARCHIVE("zip", "rar", "7z"),
        APK("apk"),
    }

    /**
     * walk descends into every directory recursively; isFile drops the directories themselves.
     */
    private fun files() = Environment.getExternalStorageDirectory().walk().filter { it.isFile }

    /** The 50 newest. */
    override fun getRecentFiles() = runCatching {
        // Sorting needs the full walk first; any exception during the walk or the sort is returned
        // as a failed Result instead of being thrown.
        files().sortedByDescending { it.lastModified() }.take(50).map { FileItem(context, it) }.toList()
    }

    /**
     * The extension is lowercased before matching, so PHOTO.JPG counts as IMAGE; names also sort
     * case-insensitively.
     */
    override fun getDocuments(type: DocumentType) = files().filter { it.extension.lowercase() in type.extensions }
        .sortedBy { it.name.lowercase() }.map { FileItem(context, it) }.toList()
}
