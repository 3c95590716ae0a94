/*
 * Keeps the rating screen's state as a message-driven store: init starts from an empty State and
 * runs two commands together, one reading the current volunteer's district name from the local DAO
 * and one fetching the rating list from the API. Each command ends by emitting a Msg that update
 * folds into State.
 */
package ru.valnevio.volunteer.feature.rating

import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.valnevio.volunteer.core.data.network.VolunteerApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry

class RatingStore(
    private val volunteerApi: VolunteerApi,
    private val volunteerDao: VolunteerDao,
    private val sessionStorage: SessionStorage
) : StoreVM<RatingStore.State, RatingStore.Msg>() {

    /**
     * rating is null until RatingLoaded arrives, and again after Retry.
     */
    data class State(
        val rating: Try<List<Volunteer>>? = null,
        val districtName: String? = null
    )

    sealed class Msg {
        object Retry : Msg()
        data class RatingLoaded(val result: Try<List<Volunteer>>) : Msg()
        data class DistrictNameLoaded(val result: String) : Msg()
    }

    override fun init(savedState: Parcelable?) = upd(State(),
        Cmd.batch(loadDistrictName(), loadRating())
    )

    override fun update(state: State, msg: Msg) = when (msg) {
        // The district name is kept; only the rating is cleared and fetched again.
        Msg.Retry -> upd(state.copy(rating = null), loadRating())
        is Msg.RatingLoaded -> upd(state.copy(rating = msg.result))
        is Msg.DistrictNameLoaded -> upd(state.copy(districtName = msg.result))
    }

    private fun loadDistrictName(): Cmd<Msg.DistrictNameLoaded> = Cmd.ofFunc {
        val res = withContext(Dispatchers.IO) {
            // Throws if the session has no volunteer id, because of the force unwrap.
            volunteerDao.getVolunteer(sessionStorage.getVolunteerId()!!).district.value
        }

        Msg.DistrictNameLoaded(result = res)
    }

    private fun loadRating() = Cmd.ofFunc {
        val res = withContext(Dispatchers.IO) {
            // toTry wraps the call so its outcome reaches update as a Try.
            toTry { volunteerApi.getRating() }
        }

        Msg.RatingLoaded(result = res)
    }
}
