/*
 * Drives the volunteer profile screen as a message-driven store. On start it reads the cached
 * volunteer and closed applications from local storage and shows them. It then asks the server for
 * fresh data, which rewrites the cache and replaces the profile, or is kept as an error. Other
 * messages open the rating screen or end the session.
 */
package ru.valnevio.volunteer.feature.profile

import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.network.VolunteerApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDbRow
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDomain
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerRowKt.toDbRow
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerRowKt.toDomain
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.entity.DApplicationKt.toRequestString
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry

class VProfileStore(
	val volunteerApi: VolunteerApi,
	val volunteerDao: VolunteerDao,
	val applicationApi: ApplicationApi,
	val applicationDao: DwellerApplicationDao,
	val sessionStorage: SessionStorage,
	val appRouter: Router
) :
	StoreVM<VProfileStore.State, VProfileStore.Msg>() {

	/**
	 * isInRefresh starts true because init always loads the cache and then refreshes, so the first
	 * screen already shows progress.
	 */
	data class State(
		val profile: Volunteer.WithCompleted? = null,
		val isInRefresh: Boolean = true,
		val refreshError: Throwable? = null
	)

	sealed class Msg {
		object Refresh : Msg()
		data class ProfileLoaded(val result: Volunteer.WithCompleted) : Msg()
		data class ProfileRefreshed(val result: Try<Volunteer.WithCompleted>) : Msg()
		object OpenRating : Msg()
		object Exit : Msg()
	}

	override fun init(savedState: Parcelable?) =
		upd(State(), loadProfile())

	/**
	 * ProfileLoaded sends Refresh itself, so the cached profile is in state before the network
	 * call starts. On a failed refresh the old profile stays and only refreshError is set.
	 */
	override fun update(state: State, msg: Msg) = when (msg) {
		Msg.Refresh ->
			upd(state.copy(isInRefresh = true, refreshError = null), refreshProfile())
		is Msg.ProfileLoaded ->
			upd(state.copy(profile = msg.result), Cmd.ofMsg(Msg.Refresh))
		is Msg.ProfileRefreshed -> when (val res = msg.result) {
			is Try.Success ->
				upd(state.copy(profile = res.value, isInRefresh = false))
			is Try.Failure ->
				upd(state.copy(isInRefresh = false, refreshError = res.error))
		}
		Msg.OpenRating ->
			upd(state, openRatingScreen())
		Msg.Exit ->
			upd(state, clearSession())
	}

	private fun loadProfile() = Cmd.ofFunc {
		withContext(Dispatchers.IO) {
			// The !! throws if no volunteer id is stored, so a session must exist before this
			// store is created.
			val volunteerId = sessionStorage.getVolunteerId()!!
			val user = toDomain(volunteerDao.getVolunteer(volunteerId))
			val applications =
				applicationDao.getAllApplications(DApplication.Type.Closed).map { toDomain(it) }
			Msg.ProfileLoaded(Volunteer.WithCompleted(user, applications))
		}
	}

	private fun refreshProfile() = Cmd.ofFunc {
		withContext(Dispatchers.IO) {
			// toTry turns an exception from the network or database calls into a Failure, which
			// update handles instead of the coroutine crashing.
			val res: Try<Volunteer.WithCompleted> = toTry {
				val volunteer = volunteerApi.getSessionVolunteer()
				val applications = applicationApi.getApplications(toRequestString(DApplication.Type.Closed))
				// Both requests finish before anything is written, so a failed request leaves the
				// cache untouched.
				volunteerDao.insertVolunteer(toDbRow(volunteer))
				applicationDao.replaceList(
					DApplication.Type.Closed,
					applications.map { toDbRow(it) }
				)
				Volunteer.WithCompleted(volunteer, applications)
			}
			Msg.ProfileRefreshed(res)
		}
	}

	private fun openRatingScreen() = Cmd.ofAction {
		appRouter.navigateTo(NavDest.RatingScreen())
	}

	private fun clearSession() = Cmd.ofAction {
		// The session is cleared first, then the launcher becomes the new root, so the back stack
		// cannot return to this profile.
		sessionStorage.clearSession()
		appRouter.newRootScreen(NavDest.LauncherScreen())
	}
}
