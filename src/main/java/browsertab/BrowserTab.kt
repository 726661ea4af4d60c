/*
 * Each field is a state flow, so a new collector first receives the current value and then every
 * change.
 */
package browsertab

import android.graphics.Bitmap
import kotlinx.coroutines.flow.MutableStateFlow

/** One tab's live values; the page that the tab shows updates them. */
class BrowserTab {
    /**
     * Null until the page reports a value.
     */
    val title = MutableStateFlow<String?>(null)
    val url = MutableStateFlow<String?>(null)
    val icon = MutableStateFlow<Bitmap?>(null)
    val progress = MutableStateFlow(0)
    val state = MutableStateFlow(0)
}
