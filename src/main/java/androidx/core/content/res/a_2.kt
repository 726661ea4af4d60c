package androidx.core.content.res

import com.welveno.android.rocketbrowser.ui.explorer.ImagePreviewActivity

/** 1: moves the preview's pager to the target index at once. */
class a_2(private val activity: ImagePreviewActivity, private val index: Int, private val n: Int) : Runnable {

    override fun run() = when (n) {
        1 -> activity.binding.viewPager.setCurrentItem(index, false)
        else -> throw IllegalArgumentException("No runnable $n")
    }
}
