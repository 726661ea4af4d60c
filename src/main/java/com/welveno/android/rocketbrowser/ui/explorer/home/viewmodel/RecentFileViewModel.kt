/*
 * Exposes the repository's recent files to the UI, using an empty list when the repository yields
 * no value; each collection of the fetch flow queries the repository anew.
 */
package com.welveno.android.rocketbrowser.ui.explorer.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welveno.android.filemanager.repository.IFileRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecentFileViewModel : ViewModel(), KoinComponent {

    private val fileRepository: IFileRepository by inject()
    val refreshSignal = MutableStateFlow(0).transformLatest {
        emit(fileRepository.getRecentFiles().getOrNull())
    }

    /**
     * The fetch runs on the IO dispatcher, sharing stops 5 seconds after the last subscriber
     * leaves, and emptyList is shown until the first result arrives.
     */
    val recentFiles = refreshSignal.flowOn(Dispatchers.IO).map { it ?: emptyList() }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList()
    )

    /**
     * Collects the fetch flow itself, so it makes its own repository request.
     */
    suspend fun loadRecentFiles() =
        refreshSignal.first() ?: emptyList()

}
