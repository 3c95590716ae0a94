/*
 * Runs a message-driven screen store for the list of applications of the Actual type, using a
 * local cache and the network. Init reads the cached rows and subscribes to application events.
 * When the cached list arrives it triggers a Refresh, which fetches from the API on the IO
 * dispatcher, overwrites the cache and reports a Try. Change and removal events patch the list
 * that is already shown, and the click and profile messages only produce router actions without
 * touching state.
 */
package ru.valnevio.volunteer.feature.application.volunteer.list

import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDbRow
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDomain
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.DApplicationKt.toRequestString
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEvent
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher

class VApplicationsListStore(
    private val applicationDao: DwellerApplicationDao,
    private val applicationApi: ApplicationApi,
    private val appRouter: Router,
    private val applicationEventPublisher: ApplicationEventPublisher
) : StoreVM<VApplicationsListStore.State, VApplicationsListStore.Msg>() {

    /**
     * Applications stays null until the cached list arrives. IsInRefresh defaults to true because
     * init always leads into a refresh, so the screen shows a refresh from the start.
     */
    data class State(
        val applications: List<DApplication>? = null,
        val isInRefresh: Boolean = true,
        val refreshError: Throwable? = null
    )

    sealed class Msg {
        object Refresh : Msg()
        data class ApplicationsLoaded(val result: List<DApplication>) : Msg()
        data class ApplicationsRefreshed(val result: Try<List<DApplication>>) : Msg()
        object OpenProfile : Msg()
        data class ApplicationClicked(val application: DApplication) : Msg()
        data class EventReceived(val event: ApplicationEvent) : Msg()
    }

    /**
     * RestoredState is ignored, so every init starts from an empty State and reloads from the
     * cache.
     */
    override fun init(restoredState: Parcelable?) =
        upd(
            State(),
            Cmd.batch(
                loadApplications(),
                applicationChangesSub()
            )
        )

    override fun update(state: State, msg: Msg): Next<State, Msg> =
        when (msg) {
            Msg.OpenProfile -> upd(state, openProfileScreen())
            is Msg.ApplicationClicked -> upd(state, openApplicationScreen(msg.application.id))
            // The previous error is cleared before the new fetch so that a stale failure is not
            // shown during the retry. If the fetch fails, the Failure branch keeps whatever list
            // is already held and only records the error.
            Msg.Refresh -> upd(state.copy(isInRefresh = true, refreshError = null), refreshApplications())
            is Msg.ApplicationsRefreshed -> when (val applications = msg.result) {
                is Try.Success -> upd(
                    state.copy(
                        applications = applications.value,
                        isInRefresh = false
                    )
                )
                is Try.Failure -> upd(
                    state.copy(isInRefresh = false, refreshError = applications.error)
                )
            }
            is Msg.EventReceived -> when (val event = msg.event) {
                is ApplicationEvent.Changed ->
                    upd(
                        state.copy(
                            applications = state.applications?.map {
                                // Only an existing entry with the same id is swapped; an unknown
                                // id adds nothing. While applications is still null, the event is
                                // dropped.
                                if (it.id == event.application.id) event.application else it
                            }
                        )
                    )
                is ApplicationEvent.Removed ->
                    upd(
                        state.copy(
                            applications = state.applications?.filter {
                                // For example, with ids [a, b, c] and a removal of b, the list
                                // becomes [a, c]; a missing id leaves it unchanged.
                                it.id != event.applicationId
                            }
                        )
                    )
            }
            is Msg.ApplicationsLoaded -> upd(
                state.copy(applications = msg.result),
                Cmd.ofMsg(Msg.Refresh)
            )
        }

    /**
     * The Success value is the network list itself, returned after it has been cached, so the
     * screen and the cache hold the same data.
     */
    private fun refreshApplications(): Cmd<Msg.ApplicationsRefreshed> = Cmd.ofFunc {
        Msg.ApplicationsRefreshed(
            withContext(Dispatchers.IO) {
                // The fetch and cache write are wrapped in a suspend lambda and handed to toTry,
                // which turns the outcome into the Try carried by ApplicationsRefreshed.
                suspend {
                    // Fetch from the network and cache the result locally
                    DApplication.Type.Actual.let { type ->
                        applicationApi.getApplications(toRequestString(type))
                            .also { applications ->
                                applicationDao.replaceList(
                                    type, applications.map {
                                        // The cache for the type is replaced only after the fetch
                                        // has returned a list.
                                        toDbRow(it)
                                    }
                                )
                            }
                    }

                }.toTry()
            }
        )
    }

    /**
     * Reads the cached rows for the Actual type off the main thread and converts each one to a
     * domain object.
     */
    private fun loadApplications(): Cmd<Msg.ApplicationsLoaded> = Cmd.ofFunc {
        Msg.ApplicationsLoaded(
            withContext(Dispatchers.IO) {
                DApplication.Type.Actual.let { type ->
                    applicationDao.getAllApplications(type).map { toDomain(it) }
                }
            }
        )
    }

    private fun openApplicationScreen(applicationId: String) = Cmd.ofAction {
        appRouter.navigateTo(NavDest.VApplicationScreen(applicationId))
    }

    private fun openProfileScreen() = Cmd.ofAction {
        appRouter.navigateTo(NavDest.VProfileScreen())
    }

    /**
     * Each published event is forwarded into the update loop as EventReceived.
     */
    private fun applicationChangesSub() = Cmd.ofDispatch { dispatch ->
        applicationEventPublisher.subscribe {
            dispatch(Msg.EventReceived(it))
        }
    }
}
