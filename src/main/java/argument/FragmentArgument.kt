/*
 * Serves as a property delegate, so `val x: T by FragmentArgument` reads the argument stored under
 * key "x".
 */
package argument

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/** Reads a fragment's argument under the property's name. */
object FragmentArgument {
    /**
     * requireArguments throws when no Bundle was set; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    operator fun <T> getValue(fragment: Fragment, property: KProperty<*>): T = fragment.requireArguments().get(property.name) as T
}
