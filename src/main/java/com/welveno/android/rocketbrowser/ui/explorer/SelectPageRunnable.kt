/*
 * A Runnable posted to jump the pager; any n other than 1 throws when it runs.
 */
package com.welveno.android.rocketbrowser.ui.explorer

/** 1: moves the preview's pager to the target index at once. */
class SelectPageRunnable(private val activity: ImagePreviewActivity, private val index: Int, private val n: Int) : Runnable {

    override fun run() = when (n) {
        // false turns off the scroll animation.
        1 -> activity.binding.viewPager.setCurrentItem(index, false)
        else -> throw IllegalArgumentException("No runnable $n")
    }
}
