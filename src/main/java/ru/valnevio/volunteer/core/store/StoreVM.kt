/*
 * A ViewModel store in which attach runs init once to get the first state and command. After that,
 * each message passed to send runs update against the current state. The new state is then
 * published to stateLiveData, and each dispatcher of the returned command is launched in
 * viewModelScope. Messages the dispatchers emit go back into send, closing the loop. State is
 * written to a Bundle only through parcelizeState and read back on attach.
 */
package ru.valnevio.volunteer.core.store

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import timber.log.Timber

import ru.valnevio.volunteer.core.type.EventPublisher

abstract class StoreVM<S, M> : ViewModel(), MsgConsumer<M> {

    private val logTag = this::class.java.simpleName

    protected val _stateLiveData = MutableLiveData<S>()
    protected var isAttached = false

    val stateLiveData: LiveData<S> = _stateLiveData
    val errorPublisher = EventPublisher<Throwable>()

    protected abstract fun init(savedState: Parcelable?): Next<S, M>
    protected abstract fun update(state: S, msg: M): Next<S, M>

    protected open fun parcelizeState(state: S): Parcelable? = null

    fun attach(savedState: Bundle?) {
        // Repeated attach calls do nothing, so a retained ViewModel keeps its current state
        // instead of running init again.
        if (!isAttached) {
            val next = init(savedState?.getParcelable(STATE_KEY))
            updateState(next.first)
            next.second?.execute()
            isAttached = true
        }
    }

    fun saveStateTo(bundle: Bundle) {
        // Nothing is written before attach has produced a state.
        _stateLiveData.value?.let {
            bundle.putParcelable(STATE_KEY, parcelizeState(it))
        }
    }

    override fun send(msg: M) {
        log("[Msg]: $msg")
        // A message that arrives before attach has set a state is dropped.
        _stateLiveData.value?.let { state ->
            update(state, msg).run {
                updateState(first)
                second
            }?.execute()
        }
    }

    /**
     * The error is published only when the returned command is executed.
     */
    fun showError(error: Throwable): Cmd<M> =
        Cmd.ofAction { errorPublisher.send(error) }

    /**
     * Each dispatcher runs in its own coroutine, which is cancelled when the ViewModel is cleared.
     */
    private fun Cmd<M>.execute() {
        dispatchers.forEach { dispatcher ->
            viewModelScope.launch { dispatcher(this@StoreVM::send) }
        }
    }

    private fun updateState(state: S) {
        log("[State]: $state")
        _stateLiveData.value = state
    }

    private fun log(s: String) {
        Timber.tag(logTag).d(s)
    }

    companion object {
        const val STATE_KEY = "parcelable_state_key"

        fun <S> upd(state: S): Pair<S, Nothing?> = state to null
        fun <S, C> upd(state: S, cmd: C): Pair<S, C> = state to cmd
    }
}
