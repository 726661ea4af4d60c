package flow

import kotlinx.coroutines.flow.StateFlow

/** A read-only view of a state flow. */
class ReadonlyStateFlow(state: StateFlow<Any?>) : StateFlow<Any?> by state
