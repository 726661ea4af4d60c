@file:JvmName("a_2")
@file:OptIn(ExperimentalCoroutinesApi::class)

package com.qmuiteam.qmui.arch.effect

import flow.ReadonlyStateFlow
import flowops.TransformLatestFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.*
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/** transformLatest */
fun L(flow: Flow<Any?>, transform: suspend FlowCollector<Any?>.(Any?) -> Unit) =
    TransformLatestFlow(flow.transformLatest(transform))

/** stateIn */
fun J(flow: Flow<Any?>, scope: CoroutineScope, started: SharingStarted, initialValue: Any?) =
    ReadonlyStateFlow(flow.stateIn(scope, started, initialValue))

/** The Koin that the Application started. */
fun z(): Koin = GlobalContext.get()
