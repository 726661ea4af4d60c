package com.welveno.android.filemanager.repository

import fileitem.FileItem

/** The files on external storage. */
interface IFileRepository {
    /** The most recently changed files, newest first. */
    fun getRecentFiles(): Result<List<FileItem>>

    /** The files of [type], by name. */
    fun getDocuments(type: FileRepository.DocumentType): List<FileItem>
}
