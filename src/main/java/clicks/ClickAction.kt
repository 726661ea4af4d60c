/*
 * A click listener whose action is picked by n; only 13 is handled, and any other n throws when
 * the view is clicked.
 */
package clicks

import android.app.Activity
import android.view.View

/** 13: the top bar's back button closes [activity]. */
class ClickAction(private val activity: Activity, private val n: Int) : View.OnClickListener {

    override fun onClick(view: View) = when (n) {
        13 -> activity.finish()
        else -> throw IllegalArgumentException("No click action $n")
    }
}
