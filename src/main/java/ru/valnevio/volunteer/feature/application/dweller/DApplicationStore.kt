/*
 * Drives the screen for the dweller's own application as a message-driven store, where update
 * turns each Msg into a new State plus a command whose result comes back as another Msg. On init
 * it subscribes to refresh broadcasts and loads the cached application and its responses from the
 * local DAOs. Every ApplicationLoaded then triggers a network refresh that writes the fetched data
 * back to those DAOs. Completion, successful cancellation and exit all clear the session and reset
 * navigation to the launcher. Loading, refreshing and deleting read the application id from
 * session storage with !!, so they need an active session.
 */
package ru.valnevio.volunteer.feature.application.dweller

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.RefreshPublisher
import ru.valnevio.volunteer.core.AppToaster
import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDbRow
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDomain
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRowKt.toDbRow
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRowKt.toDomain
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry

class DApplicationStore(
  private val dwellerApplicationDao: DwellerApplicationDao,
  private val applicationResponseDao: ApplicationResponseDao,
  private val applicationApi: ApplicationApi,
  private val appRouter: Router,
  private val appToaster: AppToaster,
  private val sessionStorage: SessionStorage,
  private val refreshPublisher: RefreshPublisher,
) : StoreVM<DApplicationStore.State, DApplicationStore.Msg>() {
    sealed class Msg {
        data class ApplicationLoaded(
          val result: DApplication.WithResponses?
        ) : Msg()

        object CancelApplication : Msg()
        object Refresh : Msg()
        data class ApplicationRefreshed(
          val result: Try<DApplication.WithResponses>
        ) : Msg()

        data class ApplicationDeleted(
          val result: Try<Unit>
        ) : Msg()

        object CompleteApplication : Msg()
        object Exit : Msg()
    }

    /**
     * isInRefresh starts true because init always runs a local load that is chained into a
     * refresh. It only becomes false once ApplicationRefreshed arrives.
     */
    data class State(
      val application: DApplication.WithResponses? = null,
      val isInRefresh: Boolean = true,
      val isInCancellation: Boolean = false,
      val refreshError: Throwable? = null
    )

    override fun init(state: Parcelable?): Pair<State, Cmd<Msg>> {
        /**
         * The subscription runs in viewModelScope, so it ends when the view model is cleared. Each
         * published refresh becomes a Refresh message handled by update.
         */
        viewModelScope.launch {
            refreshPublisher.subscribe {
                this@DApplicationStore.send(Msg.Refresh)
            }
        }

        return upd(State(), getDwellerApplication())
    }

    /**
     * ApplicationLoaded shows the cached application, which may be null, while the network refresh
     * it starts is still running.
     */
    override fun update(state: State, msg: Msg): Next<State, Msg> = when (msg) {
        is Msg.ApplicationLoaded -> upd(
          state = state.copy(isInRefresh = true, application = msg.result),
          cmd = refresh(),
        )

        is Msg.Refresh -> upd(
          state = state.copy(isInRefresh = true, refreshError = null),
          cmd = refresh()
        )

        is Msg.ApplicationRefreshed -> when (val v = msg.result) {
            is Try.Success -> {
                // A Completed status ends the dweller's flow: the refreshed application is still
                // stored in state, but the command clears the session and makes the launcher the
                // new root.
                val cmd = if (v.value.application.status == DApplication.Status.Completed) {
                    goToLauncherScreen()
                } else null
                upd(state = state.copy(isInRefresh = false, application = v.value), cmd)
            }

            is Try.Failure -> upd(state.copy(isInRefresh = false, refreshError = v.error))
        }

        // isInCancellation stays true only while the delete request runs and is reset on either
        // outcome. On failure the error is shown and the user stays on this screen.
        Msg.CancelApplication -> upd(
          state = state.copy(isInCancellation = true),
          cmd = deleteApplication(),
        )

        is Msg.ApplicationDeleted -> when (val v = msg.result) {
            is Try.Success -> upd(
              state = state.copy(isInCancellation = false),
              cmd = goToLauncherScreenAfterCancellation()
            )

            is Try.Failure -> upd(
              state = state.copy(isInCancellation = false),
              cmd = showError(v.error)
            )
        }

        is Msg.CompleteApplication -> upd(state, goToCheckVolunteersScreen())
        is Msg.Exit -> upd(state, goToLauncherScreen())
    }

    /**
     * toTry wraps the API call, so a thrown exception reaches update as a Failure instead of
     * escaping the command.
     */
    private fun deleteApplication(): Cmd<Msg.ApplicationDeleted> =
      Cmd.ofFunc {
          withContext(Dispatchers.IO) {
              toTry { applicationApi.deleteApplication(sessionStorage.getDwellerApplicationId()!!) }
          }.let {
              Msg.ApplicationDeleted(it)
          }
      }

    private fun getDwellerApplication(): Cmd<Msg.ApplicationLoaded> =
      Cmd.ofFunc {
          withContext(Dispatchers.IO) {
              val applicationId = sessionStorage.getDwellerApplicationId()!!
              // Responses are read even when the application row is missing, but they are then
              // dropped and the result is null.
              val dbApp = dwellerApplicationDao.getApplication(applicationId)?.let { toDomain(it) }
              val dbVol = applicationResponseDao.getResponses(applicationId).map {
                  toDomain(it)
              }

              if (dbApp != null) {
                  DApplication.WithResponses(dbApp, dbVol)
              } else {
                  null
              }
          }.let { Msg.ApplicationLoaded(it) }
      }

    private fun goToCheckVolunteersScreen(): Cmd<Msg> = Cmd.ofAction { appRouter.navigateTo(NavDest.CheckVolunteersScreen()) }

    /**
     * newRootScreen replaces the whole back stack, so the user cannot navigate back to this screen
     * after the session is cleared.
     */
    private fun goToLauncherScreen(): Cmd<Msg> = Cmd.ofAction {
        sessionStorage.clearSession()
        appRouter.newRootScreen(NavDest.LauncherScreen())
    }

    private fun goToLauncherScreenAfterCancellation(): Cmd<Msg> = Cmd.ofAction {
        sessionStorage.clearSession()
        appToaster.showToastMessage(R.string.application_canceled)
        appRouter.newRootScreen(NavDest.LauncherScreen())
    }

    private fun refresh(): Cmd<Msg.ApplicationRefreshed> =
      Cmd.ofFunc {
          // The fetch and the cache writes share one toTry, so a failure at any step becomes a
          // Failure. The application may already be upserted when fetching responses fails.
          val application = withContext(Dispatchers.IO) {
              toTry {
                  val applicationId = sessionStorage.getDwellerApplicationId()!!
                  val application = applicationApi.getApplication(applicationId)
                  dwellerApplicationDao.upsert(toDbRow(application))
                  // Responses are only fetched while the application is still active
                  val responses = if (application.status == DApplication.Status.Active) {
                      applicationApi.getApplicationResponses(applicationId)
                  } else {
                      emptyList()
                  }
                  // For a status other than Active the list is empty, so the cached responses for
                  // this id are replaced with none.
                  applicationResponseDao.replaceResponses(
                    applicationId,
                    responses.map { toDbRow(it, applicationId) },
                  )
                  DApplication.WithResponses(application = application, responses)
              }
          }
          Msg.ApplicationRefreshed(application)
      }
}
