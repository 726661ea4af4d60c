/*
 * Models a file as a path plus a content uri; its name and mime type are worked out once from the
 * path, while directory status is read from disk on each access. open either fills
 * ImagePreviewActivity's shared image list with the image's sibling images and starts the preview,
 * or offers a chooser to view the file with read access granted. Equality and hash use only the
 * path, so selection sets hold one item per path whatever its uri or subclass.
 */
package fileitem

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.welveno.android.rocketbrowser.ui.explorer.ImagePreviewActivity
import java.io.File

/** A file on external storage, as the lists show it and the selection holds it. */
open class FileItem(@JvmField val path: String, @JvmField val uri: Uri) {

    /**
     * The uri comes from FileProvider under the authority package name plus ".files"; a file
     * outside that provider's roots makes getUriForFile throw.
     */
    constructor(context: Context, file: File) :
        this(file.path, FileProvider.getUriForFile(context, context.packageName + ".files", file))

    @JvmField
    val name: String = File(path).name

    /** Empty when the extension names no known type. */
    @JvmField
    val mimeType: String = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension.lowercase()).orEmpty()

    val isDirectory get() = File(path).isDirectory

    /** Shows an image with the images beside it in ImagePreviewActivity; offers another file to the apps that view its type. */
    @Suppress("UNCHECKED_CAST")
    fun open(context: Context, callback: () -> Unit) {
        if (mimeType.startsWith("image/")) {
            // The list is shared static state and is cleared first, so images from an earlier
            // preview do not remain.
            val images = ImagePreviewActivity.previewImages as ArrayList<FileItem>
            images.clear()
            // Siblings are sorted by path, turned into items, and only images are kept; a folder
            // that cannot be listed leaves the list empty.
            File(path).parentFile?.listFiles()?.sorted()?.map { FileItem(context, it) }
                ?.filterTo(images) { it.mimeType.startsWith("image/") }
            // Set after the list is filled, so the preview can look it up there.
            ImagePreviewActivity.currentImage = this
            context.startActivity(Intent(context, ImagePreviewActivity::class.java))
        } else {
            val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType.ifEmpty { "*/*" })
            // The read grant lets the chosen app open the content uri.
            context.startActivity(Intent.createChooser(view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
        }
        // Called after either branch starts its activity.
        callback()
    }

    override fun equals(other: Any?) = other is FileItem && other.path == path

    override fun hashCode() = path.hashCode()
}

/** A list entry that shows [file]. */
class FileEntryItem(@JvmField val file: FileItem) : FileItem(file.path, file.uri)

/** Told of taps, long presses and checkbox changes on a list's items. */
interface FileItemListener {
    fun onItemClick(data: FileItem)

    fun onItemLongClick(item: FileItem?)

    fun onItemCheckedChanged(item: FileItem?, selected: Boolean)
}
