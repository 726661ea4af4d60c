/*
 * Feeds the preview pager one full-size ImageView page per image file, using the file list's diff
 * rule.
 */
package com.welveno.android.rocketbrowser.ui.explorer

import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welveno.android.rocketbrowser.ui.explorer.list.FileItemAdapter
import fileitem.FileItem

/** A page per image. */
class ImagePreviewAdapter : ListAdapter<FileItem, ImagePreviewAdapter.Holder>(FileItemAdapter.SAME_FILE) {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * ViewPager2 requires pages that fill it, hence MATCH_PARENT in both directions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    /**
     * decodeFile reads the whole image at full resolution on the calling thread and gives null for
     * an unreadable file, which leaves the page blank.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) = holder.image.setImageBitmap(BitmapFactory.decodeFile(getItem(position).path))
}
