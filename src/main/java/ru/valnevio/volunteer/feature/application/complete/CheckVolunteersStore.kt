/*
 * Drives a screen where the user picks volunteers from the responses to the current dweller
 * application, then passes the picked ids on to the feedback screen. On start, a command loads the
 * stored responses off the main thread and returns them as a message. Toggle messages add or
 * remove an id in the checked set. Continue turns that set into a navigation command.
 */
package ru.valnevio.volunteer.feature.application.complete

import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRowKt.toDomain
import ru.valnevio.volunteer.core.entity.VolunteerPreview
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.store.upd

class CheckVolunteersStore(
    val applicationResponseDao: ApplicationResponseDao,
    val sessionStorage: SessionStorage,
    val appRouter: Router,
) :
    StoreVM<CheckVolunteersStore.State, CheckVolunteersStore.Msg>() {

    /**
     * volunteers stays null until VolunteersLoaded arrives, so null means not loaded yet, which is
     * distinct from an empty list.
     */
    data class State(
        val volunteers: List<VolunteerPreview>? = null,
        val checked: Set<String> = emptySet(),
    )

    sealed class Msg {
        data class SwitchCheck(val volunteerId: String) : Msg()
        data class VolunteersLoaded(val result: List<VolunteerPreview>) : Msg()
        object ContinueClicked : Msg()
    }

    override fun init(parcelable: Parcelable?): Pair<State, Cmd<Msg>> {
        return State().upd(loadVolunteers())
    }

    /**
     * Each toggle flips membership: checked {"a"} with SwitchCheck("a") gives {}, and the same
     * message again gives {"a"}.
     */
    override fun update(state: State, msg: Msg): Next<State, Msg> = when (msg) {
        is Msg.SwitchCheck -> state.copy(
            checked = if (msg.volunteerId in state.checked) {
                state.checked.minus(msg.volunteerId)
            } else {
                state.checked.plus(msg.volunteerId)
            }
        ).upd()

        is Msg.VolunteersLoaded -> state.copy(volunteers = msg.result).upd()
        // Nothing stops continuing with no selection, in which case an empty array is passed to
        // the feedback screen.
        Msg.ContinueClicked -> state.upd(goToFeedbackScreen(state.checked.toTypedArray()))
    }

    private fun goToFeedbackScreen(checkedVolunteers: Array<String>): Cmd<Nothing> =
        Cmd.ofAction {
            appRouter.navigateTo(NavDest.FeedbackScreen(checkedVolunteers))
        }

    private fun loadVolunteers(): Cmd<Msg.VolunteersLoaded> {
        return Cmd.ofFunc {
            Msg.VolunteersLoaded(
                withContext(Dispatchers.IO) {
                    // This needs a dweller application id in the session, because the non-null
                    // assertion throws when none is stored.
                    applicationResponseDao.getResponses(
                        sessionStorage.getDwellerApplicationId()!!
                    ).map { toDomain(it) }
                }
            )
        }
    }
}
