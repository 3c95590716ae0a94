/*
 * Drives a small StoreVM subclass to check the store's message loop. Each message appends to the
 * state, so the list shows the order in which updates ran. Init takes a saved Bundle or starts
 * from "init", and its command reports "loaded". The helper state() idles the main looper before
 * reading stateLiveData, so commands and dispatches have run by then.
 */
package ru.valnevio.volunteer.core.store

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreVMTest {

    /** Keeps every message it gets, so the order in which updates ran shows in the state. */
    class LogStore : StoreVM<List<String>, String>() {
        /**
         * A saved log is read back from the Bundle; otherwise the log starts as ["init"]. In both
         * cases the init command adds "loaded".
         */
        override fun init(savedState: Parcelable?): Next<List<String>, String> =
            upd((savedState as Bundle?)?.getStringArrayList("log") ?: listOf("init"), Cmd.ofFunc { "loaded" })

        override fun parcelizeState(state: List<String>): Parcelable = Bundle().apply { putStringArrayList("log", ArrayList(state)) }

        /**
         * "many" appends itself, then its batch feeds a, b and c back. "fail" leaves the state as
         * it is and publishes an error.
         */
        override fun update(state: List<String>, msg: String): Next<List<String>, String> = when (msg) {
            "many" -> (state + msg).upd(Cmd.batch(Cmd.ofMsg("a"), Cmd.ofDispatch { dispatch -> dispatch("b"); dispatch("c") }))
            "fail" -> state.upd(showError(IllegalStateException("fail")))
            else -> (state + msg).upd()
        }
    }

    private fun LogStore.state() = run { shadowOf(Looper.getMainLooper()).idle(); stateLiveData.value }

    @Test
    fun initRunsOnceAndItsCommandReportsBack() {
        val store = LogStore()
        // A message sent before attach does not appear in the state, and the second attach runs no
        // init.
        store.send("before attach")
        store.attach(null)
        store.attach(null)
        assertEquals(listOf("init", "loaded"), store.state())
    }

    @Test
    fun savedStateComesBackToInit() {
        // The first store ends with init, loaded, x. Restoring from it, init's command appends
        // another loaded.
        val saved = Bundle().also { LogStore().apply { attach(null); send("x"); state() }.saveStateTo(it) }
        assertEquals(listOf("init", "loaded", "x", "loaded"), LogStore().apply { attach(saved) }.state())
    }

    @Test
    fun commandsOfAnUpdateFeedTheirMessagesBack() {
        val store = LogStore().apply { attach(null) }
        store.send("many")
        assertEquals(listOf("init", "loaded", "many", "a", "b", "c"), store.state())
    }

    @Test
    fun showErrorPublishesTheError() {
        val store = LogStore().apply { attach(null) }
        val errors = mutableListOf<String?>()
        // The subscriber runs on Main.immediate, so it starts collecting before "fail" is sent.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { store.errorPublisher.subscribe { errors += it.message } }
        store.send("fail")
        // After "fail" the log shows no change, and exactly one error message has been published.
        assertEquals(listOf("init", "loaded"), store.state())
        assertEquals(listOf("fail"), errors)
        scope.cancel()
    }
}
