/*
 * Lists documents from the parent fragment's FileViewModel in a vertical list and acts as the
 * adapter's item listener itself. Tapping a file opens it, while long presses and checkbox changes
 * add files to or remove them from the activity-wide EditModeViewModel selection. Items are spaced
 * 16dp apart, with an extra 16dp above the first.
 */
package com.welveno.android.rocketbrowser.ui.explorer.list.doc

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import argument.FragmentArgument

import com.welveno.android.filemanager.repository.FileRepository
import com.welveno.android.rocketbrowser.databinding.FragmentRecyclerViewBinding
import com.welveno.android.rocketbrowser.ui.explorer.EditModeViewModel
import com.welveno.android.rocketbrowser.ui.explorer.FileViewModel
import com.welveno.android.rocketbrowser.ui.explorer.list.FileItemAdapter

import extension.dp2px

import fileitem.FileEntryItem
import fileitem.FileItem
import fileitem.FileItemListener

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DocumentFilesFragment : Fragment() , FileItemListener {
    companion object

    private val documentType: FileRepository.DocumentType by FragmentArgument
    /**
     * Shared with the parent fragment; requireParentFragment throws if this fragment is hosted
     * directly by an activity.
     */
    private val fileViewModel: FileViewModel by viewModel(ownerProducer = { requireParentFragment() })
    /**
     * Activity scope lets every fragment of the activity see the same selection.
     */
    private val editModeViewModel: EditModeViewModel by activityViewModel()
    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var adapter: FileItemAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DocumentFilesActivity) {
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = FileItemAdapter(this, showFileSize = true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Inside the anonymous decoration, this refers to the ItemDecoration, so the fragment is
        // captured here for dp2px.
        val fragment = this@DocumentFilesFragment
        binding.recyclerView.addItemDecoration( object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                // Views no longer bound report RecyclerView.NO_POSITION (-1) and get only the
                // bottom offset. Example: item 0 gets 16dp top and 16dp bottom, item 1 gets 16dp
                // bottom, leaving a 16dp gap between them.
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.top = fragment.dp2px(16)
                }
                outRect.bottom = fragment.dp2px(16)
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            fileViewModel.files.collect {
                adapter.submitList(it)
            }
        }
    }
    /**
     * Only FileEntryItem entries that are not directories are opened; other item types are
     * ignored, and the open callback does nothing with its result.
     */
    override fun onItemClick(data: FileItem) {

        when(data){
            is FileEntryItem -> {
                // directories are not opened from this list
                if (data.file.isDirectory) {
                    return
                }
                data.file.open(requireContext(),callback = {
                })
            }
            else -> {}
        }
    }

    /**
     * A long press starts selection by adding the file; null or non-entry items are ignored.
     */
    override fun onItemLongClick(item: FileItem?) {
        when(item){
            is FileEntryItem -> {
                editModeViewModel.select(item.file)
            }
            else -> {}
        }
    }

    /**
     * Keeps the shared selection in step with the checkbox; null or non-entry items are ignored.
     */
    override fun onItemCheckedChanged(item: FileItem?, selected: Boolean) {
        when(item){
            is FileEntryItem -> {
                if(selected){
                    editModeViewModel.select(item.file)
                }else{
                    editModeViewModel.unselect(item.file)
                }
            }
            else -> {}
        }
    }

}
