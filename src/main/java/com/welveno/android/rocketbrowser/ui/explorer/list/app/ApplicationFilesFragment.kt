/*
 * Shows the parent fragment's file list in a four-column grid and sends clicks and selections to a
 * callback taken from the hosting activity. onAttach must obtain that callback before
 * onViewCreated builds the adapter. The list is resubmitted whenever the shared FileViewModel
 * emits.
 */
package com.welveno.android.rocketbrowser.ui.explorer.list.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import argument.FragmentArgument

import callback.FileItemAdapterCallback

import com.welveno.android.rocketbrowser.databinding.FragmentRecyclerViewBinding
import com.welveno.android.rocketbrowser.ui.explorer.EditModeViewModel
import com.welveno.android.rocketbrowser.ui.explorer.FileViewModel
import com.welveno.android.rocketbrowser.ui.explorer.list.FileItemAdapter
import com.welveno.android.rocketbrowser.ui.explorer.list.FileItemDecoration

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ApplicationFilesFragment : Fragment() {
    companion object

    private val loadType: Int by FragmentArgument
    /**
     * Scoped to the parent fragment so sibling pages share one FileViewModel;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val fileViewModel: FileViewModel by viewModel(ownerProducer = { requireParentFragment() })
    private val editModeViewModel: EditModeViewModel by activityViewModel()
    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var adapter: FileItemAdapter
    private lateinit var fileItemAdapterCallback: FileItemAdapterCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an ApplicationFilesActivity host supplies the callback; under any other host the
        // lateinit field stays unset and building the adapter in onViewCreated fails with
        // UninitializedPropertyAccessException.
        if (context is ApplicationFilesActivity) {
            fileItemAdapterCallback = context.fileItemAdapterCallback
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
        adapter = FileItemAdapter(fileItemAdapterCallback, showFileSize = true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4).apply {
            // Every item takes one of the four spans, so each row holds four items; the caches
            // spare recomputing span indexes while scrolling.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = 1
            }.apply {
                isSpanIndexCacheEnabled = true
                isSpanGroupIndexCacheEnabled = true
            }
        }
        binding.recyclerView.addItemDecoration(FileItemDecoration(requireContext(), adapter))
        // Collection is tied to the view lifecycle, so it is cancelled when the view is destroyed
        // and started again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            fileViewModel.files.collect {
                adapter.submitList(it)
            }
        }
    }


}
