/*
 * Runs the launcher screen, where the user picks the dweller or volunteer path. A button click
 * sets the progress flag and returns a command that refreshes selection values through
 * SVRepository, then reports a DataPrepared message with the result and role. Handling that
 * message clears the flag and either shows the error or opens the role's screen through the
 * router.
 */
package ru.valnevio.volunteer.feature.launcher

import android.os.Parcelable
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.entity.Role
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.selection.data.SVRepository
import ru.terrakok.cicerone.Router

class LauncherStore(
  private val svRepository: SVRepository,
  private val appRouter: Router
) : StoreVM<LauncherStore.State, LauncherStore.Msg>() {

  /**
   * isInProgress stays true from a button click until the matching DataPrepared is handled.
   */
  data class State(
    val isInProgress: Boolean
  )

  sealed class Msg {
    object ClickDwellerButton : Msg()
    object ClickVolunteerButton : Msg()
    /**
     * Role rides along with the result, so State need not remember which button was pressed.
     */
    data class DataPrepared(
      val result: Try<Unit>,
      val role: Role
    ) : Msg()
  }

  override fun update(
    state: State,
    msg: Msg
  ): Pair<State, Cmd<Msg>> {
    return when (msg) {
      Msg.ClickDwellerButton -> upd(state.copy(isInProgress = true), prepareDwellerAuth())
      Msg.ClickVolunteerButton -> upd(state.copy(isInProgress = true), prepareVolunteerAuth())
      is Msg.DataPrepared -> upd(
        state.copy(isInProgress = false),
        when (msg.result) {
          is Try.Failure -> showError(msg.result.error)
          is Try.Success -> openScreenFor(msg.role)
        }
      )
    }
  }

  private fun openScreenFor(role: Role): Cmd<Msg> = Cmd.ofAction {
    when (role) {
      Role.Dweller -> appRouter.navigateTo(NavDest.DwellerRegScreen())
      Role.Volunteer -> appRouter.navigateTo(NavDest.VolunteerAuth.RootScreen())
    }
  }

  /**
   * Dwellers get both District and Category refreshed, volunteers only District; the refreshes
   * share one toTry, so they report a single result.
   */
  private fun prepareDwellerAuth(): Cmd<Msg> = Cmd.ofFunc {
    val result = toTry {
      svRepository.refreshValuesOfType("District")
      svRepository.refreshValuesOfType("Category")
    }
    Msg.DataPrepared(result, Role.Dweller)
  }

  private fun prepareVolunteerAuth(): Cmd<Msg> = Cmd.ofFunc {
    val result = toTry {
      svRepository.refreshValuesOfType("District")
    }
    Msg.DataPrepared(result, Role.Volunteer)
  }

  override fun init(savedState: Parcelable?): Next<State, Msg> {
    // The saved state is ignored, so every start begins idle.
    return upd(State(false))
  }
}
