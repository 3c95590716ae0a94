/*
 * Runs a feedback form as a message-driven store. Input messages update the chosen mark and the
 * free-text details. A send message builds a Feedback from the checked volunteer ids, marks the
 * state as in progress and starts a background request. The request's Try result comes back as a
 * FeedbackSent message, which clears the progress flag. On success it clears the session and opens
 * the completion screen; on failure it shows the error.
 */
package ru.valnevio.volunteer.feature.application.complete

import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.entity.Feedback
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

class FeedbackStore(
    private val checkedVolunteers: Array<String>,
    private val applicationApi: ApplicationApi,
    private val sessionStorage: SessionStorage,
    private val appRouter: Router
) : StoreVM<FeedbackStore.State, FeedbackStore.Msg>() {

    sealed class Msg {
        data class MarkSelection(val value: SelectableValue) : Msg()
        data class DetailsInput(val value: String) : Msg()
        object SendFeedback : Msg()
        data class FeedbackSent(val result: Try<Unit>) : Msg()
    }

    data class State(
        val mark: SelectableValue? = null,
        val details: String = "",
        val isInProgress: Boolean = false
    ) {
        /**
         * True only when a mark is chosen and the details contain a non-whitespace character, so
         * details of "  " give false.
         */
        val isInputValid: Boolean
            get() = mark != null && details.isNotBlank()
    }

    override fun init(savedState: Parcelable?): Next<State, Msg> =
        upd(State())

    override fun update(state: State, msg: Msg): Next<State, Msg> = when (msg) {
        is Msg.MarkSelection -> upd(state.copy(mark = msg.value))
        is Msg.DetailsInput -> upd(state.copy(details = msg.value))
        Msg.SendFeedback -> {
            // The mark is dereferenced with !! and its id is converted with toInt, so this branch
            // needs a mark in the state.
            val feedback = Feedback(
                checkedVolunteers.toList(),
                state.mark!!.id.toInt(),
                state.details
            )
            // The progress flag is set in the same update that issues the command, so the state
            // shows the pending request before the result message arrives.
            upd(state.copy(isInProgress = true), sendFeedback(feedback))
        }
        is Msg.FeedbackSent -> {
            when (val result = msg.result) {
                is Try.Success -> upd(state.copy(isInProgress = false), performCompleteActions())
                is Try.Failure -> upd(state.copy(isInProgress = false), showError(result.error))
            }
        }
    }

    private fun sendFeedback(feedback: Feedback) = Cmd.ofFunc {
        // The application id lookup and the API call run on the IO dispatcher, and toTry turns the
        // outcome into the Try carried back by FeedbackSent.
        val result = withContext(Dispatchers.IO) {
            toTry {
                val applicationId = sessionStorage.getDwellerApplicationId()!!
                applicationApi.sendFeedback(applicationId, feedback)
            }
        }
        Msg.FeedbackSent(result)
    }

    private fun performCompleteActions() = Cmd.ofAction {
        sessionStorage.clearSession()
        appRouter.navigateTo(NavDest.ApplicationCompletedScreen())
    }
}
