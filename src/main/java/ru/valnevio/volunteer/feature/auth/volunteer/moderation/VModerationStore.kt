/*
 * Runs the screen where a volunteer waits for moderation, as a state machine: each message yields
 * a new state plus a command whose result comes back as another message. On start and on every
 * Retry, it fetches the session's volunteer off the main thread and stores the status, or the
 * failure, in state. A fetched volunteer is then saved locally. Only after that save does an
 * Activated status move to the applications list. Exit clears the session and leaves the app.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.moderation

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.RefreshPublisher
import ru.valnevio.volunteer.core.data.network.VolunteerApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.auth.volunteer.VAuthHelper
import ru.terrakok.cicerone.Router

class VModerationStore(
    private val sessionStorage: SessionStorage,
    private val volunteerDao: VolunteerDao,
    private val volunteerApi: VolunteerApi,
    private val refreshPublisher: RefreshPublisher,
    private val appRouter: Router
) : StoreVM<VModerationStore.State, VModerationStore.Msg>() {

    data class State(
        val status: Try<Volunteer.Status>? = null
    )

    sealed class Msg {
        object Retry : Msg()
        object Exit : Msg()
        data class VolunteerLoaded(val result: Try<Volunteer>) : Msg()
        data class VolunteerSaved(val volunteer: Volunteer) : Msg()
    }

    override fun init(parcelable: Parcelable?): Pair<State, Cmd<Msg>> {
        // Reload the volunteer whenever a refresh is published
        viewModelScope.launch {
            refreshPublisher.subscribe { send(Msg.Retry) }
        }
        return upd<State, Cmd<Msg>>(
            State(), loadVolunteer()
        )
    }

    override fun update(state: State, msg: Msg): Next<State, Msg> {
        return when (msg) {
            // Clearing the status first means a retried failure is replaced, not kept beside the
            // new load.
            Msg.Retry -> upd(state.copy(status = null), loadVolunteer())
            is Msg.VolunteerLoaded -> when (val result = msg.result) {
                is Try.Failure -> {
                    // A failed load is stored as the status and nothing is saved, so the previous
                    // session data stays as it was.
                    upd(state.copy(status = result))
                }
                is Try.Success -> {
                    // Only the status goes into state, while the whole volunteer is handed to the
                    // save command; navigation waits for that save's message.
                    upd(state.copy(status = Try.Success(result.value.status)),
                        saveVolunteer(result.value))
                }
            }
            is Msg.VolunteerSaved -> when (msg.volunteer.status) {
                // Any status other than Activated leaves state and screen unchanged until the next
                // refresh or retry.
                Volunteer.Status.Activated -> {
                    upd(state, openVApplicationsScreen())
                }
                else -> {
                    upd(state)
                }
            }
            Msg.Exit -> upd(state, exitApp())
        }
    }

    private fun loadVolunteer(): Cmd<Msg.VolunteerLoaded> {
        return Cmd.ofFunc {
            val result = withContext(Dispatchers.IO) {
                // The API call's outcome is wrapped as a Try, so a failed call comes back as a
                // VolunteerLoaded message too.
                suspend { volunteerApi.getSessionVolunteer() }.toTry()
            }
            Msg.VolunteerLoaded(result)
        }
    }

    private fun saveVolunteer(volunteer: Volunteer): Cmd<Msg.VolunteerSaved> {
        return Cmd.ofFunc {
            withContext(Dispatchers.IO) {
                VAuthHelper.saveSession(volunteer, sessionStorage, volunteerDao)
                // Sent only after saveSession returns, so the applications screen opens with the
                // session already stored.
                Msg.VolunteerSaved(volunteer)
            }
        }
    }

    private fun openVApplicationsScreen(): Cmd<Nothing> = Cmd.ofAction {
        appRouter.replaceScreen(NavDest.VApplicationsListScreen())
    }

    private fun exitApp(): Cmd<Nothing> = Cmd.ofAction {
        // The session is cleared before the router exits.
        sessionStorage.clearSession()
        appRouter.exit()
    }

}
