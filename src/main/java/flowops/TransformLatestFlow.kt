package flowops

import kotlinx.coroutines.flow.Flow

/** The flow that transformLatest gives (see com.qmuiteam.qmui.arch.effect.a_2.L). */
class TransformLatestFlow(flow: Flow<Any?>) : Flow<Any?> by flow
