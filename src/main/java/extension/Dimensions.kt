/*
 * Converts dp to pixels through QMUI's display helper with the fragment's context; requireContext
 * throws when the fragment is not attached.
 */
package extension

import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper

fun Fragment.dp2px(dp: Int) = QMUIDisplayHelper.dp2px(requireContext(), dp)
