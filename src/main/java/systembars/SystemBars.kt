/*
 * Paints the status and navigation bars of the activity's window black; the file name lets Java
 * call it as SystemBars.apply.
 */
@file:JvmName("SystemBars")

package systembars

import android.app.Activity
import android.graphics.Color

/** Dark system bars around a screen of pictures. */
fun apply(activity: Activity) {
    activity.window.statusBarColor = Color.BLACK
    activity.window.navigationBarColor = Color.BLACK
}
