/*
 * Produces a view model when invoked, picked by the index n. Index 6 asks Koin for an
 * EditModeViewModel scoped to the owner activity, so every caller working against the same
 * activity gets the same instance. Any other index throws on invocation, not at construction.
 */
package inject

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.welveno.android.rocketbrowser.ui.explorer.EditModeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.Qualifier

/** Koin's view model [n] of [owner]: 6 is the EditModeViewModel that its fragments share. */
class ViewModelLazyInitializer(private val owner: ComponentActivity, private val qualifier: Qualifier?, private val n: Int) :
    () -> ViewModel {

    override fun invoke(): ViewModel = when (n) {
        6 -> owner.getViewModel<EditModeViewModel>(qualifier)
        else -> throw IllegalArgumentException("No view model $n")
    }
}
