/*
 * Binds file rows for the explorer lists and forwards row events to a FileItemListener. Rows are
 * recycled, so every bind resets the row's listeners and its checkbox.
 */
package com.welveno.android.rocketbrowser.ui.explorer.list

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welveno.android.rocketbrowser.databinding.ItemFileBinding
import fileitem.FileItem
import fileitem.FileItemListener
import java.io.File

/** A row per file: its name, its size when [showFileSize] (files only) and a selection checkbox. */
class FileItemAdapter(private val listener: FileItemListener, private val showFileSize: Boolean) :
    ListAdapter<FileItem, FileItemAdapter.Holder>(SAME_FILE) {

    class Holder(val binding: ItemFileBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val item = getItem(position)
        name.text = item.name
        size.isVisible = showFileSize && !item.isDirectory
        /**
         * length() reads the size from disk on every bind and gives 0 for a file that no longer
         * exists.
         */
        size.text = Formatter.formatFileSize(root.context, File(item.path).length())
        root.setOnClickListener { listener.onItemClick(item) }
        root.setOnLongClickListener { listener.onItemLongClick(item); true }
        /**
         * Removing the listener first stops the reset below from reporting an unchecked change for
         * the recycled row's previous item.
         */
        checkBox.setOnCheckedChangeListener(null)
        /**
         * Every bind shows the box unchecked, so a checked state is not kept when a row scrolls
         * out and back.
         */
        checkBox.isChecked = false
        checkBox.setOnCheckedChangeListener { _, checked -> listener.onItemCheckedChanged(item, checked) }
    }

    companion object {
        val SAME_FILE = object : DiffUtil.ItemCallback<FileItem>() {
            // Items count as the same only when equal, so identity and content share one test; an
            // item whose equals changes shows as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: FileItem, newItem: FileItem) = oldItem == newItem

            override fun areContentsTheSame(oldItem: FileItem, newItem: FileItem) = oldItem == newItem
        }
    }
}
