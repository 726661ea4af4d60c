/*
 * Spaces out grid items by a fixed margin, converted from dp to pixels once.
 */
package com.welveno.android.rocketbrowser.ui.explorer.list

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/** An 8 dp gap around each item of [adapter]'s grid. */
class FileItemDecoration(context: Context, private val adapter: FileItemAdapter) : RecyclerView.ItemDecoration() {

    private val gap = QMUIDisplayHelper.dp2px(context, 8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed has position -1 and gets no gap; every other item gets the gap on
        // all four sides, so neighbours end up two gaps apart.
        if (parent.getChildAdapterPosition(view) in 0 until adapter.itemCount) outRect.set(gap, gap, gap, gap)
    }
}
