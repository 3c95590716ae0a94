/*
 * Runs a phone-number login screen as an update function: each Msg and the current State yield a
 * new State, and sometimes a Cmd whose messages come back into update. Typing a phone number
 * checks it. SendPhone or GetNewCode calls authApi off the main thread and answers with PhoneSent.
 * A successful send stores the key and starts a timer that marks the key valid, then invalid after
 * KEY_LIFE_TIME. Code input is reduced to digits and, once full while the key is valid, queues
 * SendCode. Failures are pushed through errorPublisher.
 */
package ru.valnevio.volunteer.feature.auth.phone

import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.EventPublisher
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.core.util.SingleJobLauncher
import ru.valnevio.volunteer.feature.auth.data.AuthApi
import ru.valnevio.volunteer.feature.auth.data.SendPhoneBody
import ru.valnevio.volunteer.feature.auth.data.SendPhoneResult

class PhoneAuthStore(val authApi: AuthApi) {
    /**
     * Shared by every key timer started in delayKeyInvalidation.
     */
    val jobLauncher = SingleJobLauncher()

    val errorPublisher = EventPublisher<Throwable>()

    data class State(
        val isInProgress: Boolean = false,

        val phone: String = "",
        val isPhoneValid: Boolean = false,

        val code: String = "",
        val isCodeCorrect: Boolean? = null,

        val authKey: String = "",
        val keyValidUntil: Long = 0,
        val isKeyValid: Boolean = false,
    )

    sealed class Msg {
        data class PhoneInput(val value: String) : Msg()
        object SendPhone : Msg()
        data class PhoneSent(val result: Try<SendPhoneResult>) : Msg()

        data class CodeInput(val value: String) : Msg()
        object GetNewCode : Msg()
        object SendCode : Msg()
        data class CodeSent(val result: Try<Boolean>) : Msg()

        data class TimerStarted(val time: Long) : Msg()
        object InvalidateKey : Msg()
    }

    fun update(state: State, msg: Msg): Next<State, Msg> = when (msg) {
        is Msg.PhoneInput -> {
            val isPhoneValid = isPhoneValid(msg.value)
            val newState = state.copy(
                phone = msg.value,
                isPhoneValid = isPhoneValid
            )
            StoreVM.upd(newState)
        }
        Msg.SendPhone, Msg.GetNewCode -> {
            // While a request is pending, repeat taps return the same state with no command, so no
            // second phone request is started.
            if (!state.isInProgress) {
                StoreVM.upd(
                    state.copy(isInProgress = true),
                    sendPhone(state.phone)
                )
            } else StoreVM.upd(state)
        }
        is Msg.PhoneSent -> when (val result = msg.result) {
            is Try.Success -> {
                val newState = state.copy(
                    isInProgress = false,
                    authKey = result.value.key
                )
                // The new key gets a fresh validity timer; isKeyValid only becomes true when that
                // timer dispatches TimerStarted.
                StoreVM.upd(newState, delayKeyInvalidation())
            }
            is Try.Failure -> StoreVM.upd(
                state.copy(isInProgress = false),
                showError(result.error)
            )
        }
        is Msg.CodeInput -> {
            val code = trimCode(msg.value)
            val newState = state.copy(code = code)
            // Example: input "12-34" becomes "1234", which is 4 digits, so SendCode is queued if
            // the key is still valid. Otherwise isCodeCorrect is reset to null so an earlier
            // verdict is not shown for a changed code.
            if (code.length == CODE_LENGTH && state.isKeyValid) {
                StoreVM.upd(newState, Cmd.ofMsg(Msg.SendCode))
            } else {
                StoreVM.upd(newState.copy(isCodeCorrect = null))
            }
        }
        is Msg.TimerStarted -> {
            // keyValidUntil is the timer start in milliseconds plus 300000, so five minutes later.
            val newState = state.copy(keyValidUntil = msg.time + KEY_LIFE_TIME, isKeyValid = true)
            StoreVM.upd(newState)
        }
        Msg.InvalidateKey -> {
            val newState = state.copy(isKeyValid = false, isCodeCorrect = null)
            StoreVM.upd(newState)
        }
        Msg.SendCode -> {
            val newState = state.copy(isInProgress = true)
            StoreVM.upd(newState)
        }
        is Msg.CodeSent -> when(msg.result) {
            is Try.Success -> StoreVM.upd(
                state.copy(
                    isInProgress = false,
                    isCodeCorrect = msg.result.value
                )
            )
            is Try.Failure -> StoreVM.upd(
                state.copy(isInProgress = false),
                showError(msg.result.error)
            )
        }
    }

    /**
     * Only digits count: "(912) 345-67-89" has 10 digits and is valid. The country code is not
     * typed here, because sendPhone adds it.
     */
    private fun isPhoneValid(phone: String) = phone
        .replace("[^0-9]".toRegex(), "")
        .length == 10

    // Keeps only digits, and of those the first CODE_LENGTH.
    private fun trimCode(code: String): String {
        val digits = code.filter { it.isDigit() }
        if (digits.length > CODE_LENGTH) {
            // Example: "123456" has 2 extra digits, and dropping them gives "1234".
            return digits.dropLast(digits.length - CODE_LENGTH)
        }
        return digits
    }

    /**
     * Dispatches TimerStarted with the current time, waits KEY_LIFE_TIME milliseconds, then
     * dispatches InvalidateKey.
     */
    private fun delayKeyInvalidation() = Cmd.ofDispatch { dispatch ->
        jobLauncher.switchJob {
            dispatch(Msg.TimerStarted(Date().time))
            delay(KEY_LIFE_TIME)
            dispatch(Msg.InvalidateKey)
        }
    }

    private fun sendPhone(phone: String) = Cmd.ofFunc {
        // Only spaces are removed before the 7 is added: "912 345 67 89" becomes "79123456789".
        val formattedPhone = phone.split(" ").joinToString("").let { "7$it" }
        // The API call runs on Dispatchers.IO. Its outcome is wrapped in a Try, which update
        // handles as success or failure.
        val result = withContext(Dispatchers.IO) { toTry { authApi.sendPhone(
            SendPhoneBody(formattedPhone)
        ) } }
        Msg.PhoneSent(result)
    }

    private fun showError(e: Throwable) = Cmd.ofAction { errorPublisher.send(e) }

    companion object {
        /**
         * In milliseconds, as passed to delay, so 300000 is five minutes.
         */
        const val KEY_LIFE_TIME = 300_000L
        const val CODE_LENGTH = 4
    }
}
