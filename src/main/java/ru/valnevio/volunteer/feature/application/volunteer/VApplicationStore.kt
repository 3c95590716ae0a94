/*
 * Drives the screen that shows one application to a volunteer, as a message-driven store in which
 * update returns the new State together with commands that do the I/O. init starts from an empty
 * State and reads the cached application and its responses from the local DAOs. The resulting
 * ApplicationLoaded message always triggers a network Refresh, which writes fresh data back to the
 * database. Participate and Reject call the API and adjust the local tables; on success they
 * publish an ApplicationEvent, and a successful reject also leaves the screen. Refresh can also
 * arrive from the RefreshPublisher subscription set up in init.
 */
package ru.valnevio.volunteer.feature.application.volunteer

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.RefreshPublisher
import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDbRow
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDomain
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRowKt.toDbRow
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRowKt.toDomain
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.VolunteerPreview
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.store.upd
import ru.valnevio.volunteer.core.store.addCmd
import ru.valnevio.volunteer.core.type.EventPublisher
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry

class VApplicationStore(
    private val applicationId: String,
    private val applicationDao: DwellerApplicationDao,
    private val applicationResponseDao: ApplicationResponseDao,
    private val applicationApi: ApplicationApi,
    private val applicationEventPublisher: ApplicationEventPublisher,
    private val appRouter: Router,
    private val refreshPublisher: RefreshPublisher
) : StoreVM<VApplicationStore.State, VApplicationStore.Msg>() {

    /**
     * One-shot signal for the view, sent only after participation succeeds, so it is not part of
     * State and is not replayed.
     */
    val showReminderDialog = EventPublisher<Unit>()

    /**
     * isInRefresh defaults to true because init always loads and then refreshes, so the first
     * State is already a loading one.
     */
    data class State(
        val application: DApplication.WithResponses? = null,
        val isInRefresh: Boolean = true,
        val refreshError: Throwable? = null,
        val isInProgress: Boolean = false
    )

    sealed class Msg {
        object Refresh : Msg()
        // Carries null when the cache has no row for applicationId; update stores it anyway and
        // still triggers Refresh, so cached data shows first and the network result replaces it.
        data class ApplicationLoaded(val application: DApplication.WithResponses?) : Msg()
        // On Failure, update keeps the previously shown application and only records refreshError.
        data class ApplicationRefreshed(val result: Try<DApplication.WithResponses>) : Msg()

        object Participate : Msg()
        data class ParticipationSent(val result: Try<List<VolunteerPreview>>) : Msg()

        object Reject : Msg()
        data class ParticipationRejected(val result: Try<Unit>) : Msg()

        object MakeReport : Msg()
    }

    override fun update(state: State, msg: Msg): Next<State, Msg> {
        return when (msg) {
            // Clears the previous error before each new network attempt, so the view never shows a
            // stale failure during a retry.
            Msg.Refresh -> state
                .copy(isInRefresh = true, refreshError = null)
                .upd(refreshApplication())
            is Msg.ApplicationLoaded -> state
                .copy(application = msg.application)
                .upd(Cmd.ofMsg(Msg.Refresh))
            is Msg.ApplicationRefreshed -> when (val result = msg.result) {
                is Try.Success -> state
                    .copy(application = result.value, isInRefresh = false)
                    .upd()
                is Try.Failure -> state
                    .copy(isInRefresh = false, refreshError = result.error)
                    .upd()
            }

            Msg.Participate -> state
                .copy(isInProgress = true)
                .upd(postApplicationResponse())
            is Msg.ParticipationSent -> when (val result = msg.result) {
                is Try.Success -> {
                    // Precondition: Participate must only be sent after an application is in
                    // State, otherwise this throws.
                    val app = state.application!!
                    // Mirrors locally the status that postApplicationResponse already wrote to the
                    // database, and swaps in the response list the server returned.
                    val answeredApp = app.application.copy(status = DApplication.Status.Participation)
                    state
                        .copy(application = app.copy(application = answeredApp, responses = result.value), isInProgress = false)
                        .upd()
                        .addCmd { sendApplicationEvent(ApplicationEvent.Changed(answeredApp)) }
                        .addCmd { Cmd.ofAction { showReminderDialog.send(Unit) } }
                }
                is Try.Failure -> state
                    .copy(isInProgress = false)
                    .upd(showError(result.error))
            }

            // On success, update publishes Removed with the current id and exits in one batch;
            // state.application must be non-null here as well.
            Msg.Reject -> state
                .copy(isInProgress = true)
                .upd(rejectResponse())
            is Msg.ParticipationRejected -> when (val result = msg.result) {
                is Try.Success -> state
                    .copy(isInProgress = false)
                    .upd(Cmd.batch(sendApplicationEvent(ApplicationEvent.Removed(state.application!!.application.id)), exit()))
                is Try.Failure -> state
                    .copy(isInProgress = false)
                    .upd(showError(result.error))
            }

            // Only navigates; State is unchanged.
            Msg.MakeReport -> state.upd(goToReportScreen())
        }
    }

    private fun exit(): Cmd<Msg> {
        return Cmd.ofAction { appRouter.exit() }
    }

    private fun goToReportScreen(): Cmd<Msg> {
        return Cmd.ofAction { appRouter.navigateTo(NavDest.ReportScreen(applicationId)) }
    }

    private fun loadApplication(): Cmd<Msg> {
        return Cmd.ofFunc {
            withContext(Dispatchers.IO) {
                val application = applicationDao.getApplication(applicationId)?.let { toDomain(it) }
                val responses = applicationResponseDao.getResponses(applicationId).map { toDomain(it) }
                // Responses are read even when the application row is missing, but they are then
                // dropped and null is reported.
                if (application != null) Msg.ApplicationLoaded(DApplication.WithResponses(application, responses))
                else Msg.ApplicationLoaded(null)
            }
        }
    }

    private fun postApplicationResponse(): Cmd<Msg> {
        return Cmd.ofFunc {
            val result = withContext(Dispatchers.IO) {
                // The steps run in sequence, so if a later one throws, the earlier server post and
                // status update have already taken effect; toTry yields the Try that
                // ParticipationSent carries.
                toTry {
                    applicationApi.postApplicationResponse(applicationId)
                    applicationDao.updateApplicationStatus(applicationId, DApplication.Status.Participation)
                    // Refetches the whole response list after posting, so the cache and State hold
                    // the server's view, including the new response.
                    val responses = applicationApi.getApplicationResponses(applicationId)
                    applicationResponseDao.replaceResponses(applicationId, responses.map { toDbRow(it, applicationId) })
                    return@toTry responses
                }
            }
            Msg.ParticipationSent(result)
        }
    }

    private fun refreshApplication(): Cmd<Msg> {
        return Cmd.ofFunc {
            withContext(Dispatchers.IO) {
                // Both network calls finish before any database write, so a failed fetch leaves
                // the cache as it was.
                val result = toTry {
                    val application = applicationApi.getApplication(applicationId)
                    val responses = applicationApi.getApplicationResponses(applicationId)
                    applicationDao.upsert(toDbRow(application))
                    // replaceResponses swaps out the stored set for this applicationId, so
                    // responses that are gone from the server disappear locally too.
                    applicationResponseDao.replaceResponses(applicationId, responses.map { toDbRow(it, applicationId) })
                    DApplication.WithResponses(application, responses)
                }
                Msg.ApplicationRefreshed(result)
            }
        }
    }

    private fun rejectResponse(): Cmd<Msg> {
        return Cmd.ofFunc {
            val result = withContext(Dispatchers.IO) {
                toTry {
                    // The server-side response is deleted first; the local application row is
                    // removed only if that call returns normally.
                    applicationApi.deleteApplicationResponse(applicationId)
                    applicationDao.deleteApplication(applicationId)
                }
            }
            Msg.ParticipationRejected(result)
        }
    }

    private fun sendApplicationEvent(event: ApplicationEvent): Cmd<Msg> {
        return Cmd.ofAction { applicationEventPublisher.send(event) }
    }

    override fun init(parcelable: Parcelable?): Pair<State, Cmd<Msg>> {
        // Launched in viewModelScope, so the subscription lasts for the store's lifetime, and each
        // refresh signal is fed back through send as a Refresh message.
        viewModelScope.launch {
            refreshPublisher.subscribe {
                send(Msg.Refresh)
            }
        }
        return State().upd(loadApplication())
    }
}
