/*
 * A container fragment that places a list fragment inside itself and scopes a FileViewModel to its
 * own lifecycle.
 */
package com.welveno.android.rocketbrowser.ui.explorer.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.qdgs.groupdance.R
import com.welveno.android.rocketbrowser.ui.explorer.FileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Holds an explorer list fragment and owns the FileViewModel that the list reads through requireParentFragment(). */
class FileListHostFragment : Fragment(R.layout.fragment_file_list_host) {
    /**
     * by viewModel() scopes the instance to this fragment, so the activity and the child list
     * reach the same one.
     */
    val fileViewModel: FileViewModel by viewModel()

    companion object {
        /** Puts a host of [list] into [activity]'s fragment container. */
        fun show(activity: FragmentActivity, list: Class<out Fragment>, arguments: Bundle?) = FileListHostFragment().also {
            // commitNow runs at once, so the host is attached and its child manager usable before
            // the child transaction; the child is created from its class with the given arguments.
            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commitNow()
            it.childFragmentManager.beginTransaction().replace(R.id.list_container, list, arguments).commitNow()
        }
    }
}
