/*
 * Checks under Robolectric that the manifest's App starts Koin, opens the Room database and lets
 * an explorer activity attach. It also holds the helpers the other tests share. koinGet reads the
 * running Koin, collected records every value a flow emits on the main thread, and waitFor drives
 * the main looper until a condition holds.
 */
package com.welveno.android.rocketbrowser

import android.os.Looper
import androidx.datastore.core.DataStore
import com.welveno.android.rocketbrowser.ui.explorer.list.app.ApplicationFilesActivity
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.Flow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import repository.UserAgentStoreImpl
import storage.UserAgentStore

/** The app as its host starts it: the Application from the manifest, then an explorer Activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsKoinAndAnExplorerOpens() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        // Asking for the writable database makes Room open its file.
        assertTrue((koinGet<UserAgentStore>() as UserAgentStoreImpl).openHelper.writableDatabase.isOpen)
        // Throws unless a DataStore is bound.
        koinGet<DataStore<*>>()
        val activity = Robolectric.buildActivity(ApplicationFilesActivity::class.java).setup().get()
        assertTrue(activity.binding.root.isAttachedToWindow)
    }
}

/** The running app's Koin, started by App. */
inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

/** Collects [flow] on the main thread; the list holds every value it gave. */
fun collected(flow: Flow<*>): List<Any?> = ArrayList<Any?>().also { values ->
    CoroutineScope(Dispatchers.Main.immediate).launch { flow.collect { values += it } }
}

/** Runs the main looper until [condition] holds; fails after 10 s. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling runs work queued for the main thread, including the collectors, so background
        // results only show up after it.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Checked after the condition, so a condition that holds just at the deadline still
        // passes.
        check(System.currentTimeMillis() < end) { "Condition not met in time" }
        // The pause gives IO threads time to finish their work.
        Thread.sleep(10)
    }
}
