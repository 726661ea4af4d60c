@file:JvmName("CoroutineSupport")

package coroutines

import android.view.View
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchIn
import kotlinx.coroutines.runBlocking as blocking

/** Java forms of launch and runBlocking; the int arguments are Kotlin's default-argument masks. */
fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, task: suspend CoroutineScope.() -> Unit, mask: Int): Job =
    scope.launchIn(context ?: EmptyCoroutineContext, block = task)

fun <T> runBlocking(task: suspend CoroutineScope.() -> T): T = blocking(block = task)

fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)
