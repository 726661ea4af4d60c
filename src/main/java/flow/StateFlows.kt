@file:JvmName("StateFlows")

package flow

import kotlinx.coroutines.flow.MutableStateFlow

fun create(value: Any?): MutableStateFlow<Any?> = MutableStateFlow(value)
