/*
 * Runs volunteer phone login as an update loop. Phone messages go to PhoneAuthStore, whose state
 * sits inside State and whose commands come back wrapped as Msg.Phone. When the nested store gets
 * SendCode, this store posts the auth key and code to the API and returns the reply to the phone
 * store as CodeSent. It then saves the token. With no user in the reply, registration opens;
 * otherwise the session is also saved and the volunteer screen opens. A successful PhoneSent opens
 * the code screen on the local router.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.store.addCmd
import ru.valnevio.volunteer.core.store.mapCmd
import ru.valnevio.volunteer.core.store.mapState
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.auth.data.AuthApi
import ru.valnevio.volunteer.feature.auth.data.VerificationBody
import ru.valnevio.volunteer.feature.auth.data.VolunteerVerificationResult
import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthStore
import ru.valnevio.volunteer.feature.auth.volunteer.VAuthHelper

class VAuthStore(
    private val phoneAuthApi: AuthApi,
    private val appRouter: Router,
    private val sessionStorage: SessionStorage,
    private val volunteerDao: VolunteerDao,
    private val localRouter: Router,
    private val phoneAuthStore: PhoneAuthStore,
) : StoreVM<VAuthStore.State, VAuthStore.Msg>() {

    init {
        // Forward errors of the nested phone auth store to this store's error stream
        viewModelScope.launch {
            phoneAuthStore.errorPublisher.subscribe { errorPublisher.send(it) }
        }
    }

    /**
     * Holds only the nested phone state; this store adds no fields of its own.
     */
    data class State(
        val phone: PhoneAuthStore.State = PhoneAuthStore.State()
    )

    sealed class Msg {
        data class Phone(val value: PhoneAuthStore.Msg) : Msg()
        data class VerificationSent(val result: Try<VolunteerVerificationResult>) : Msg()
        data class SessionSaved(val user: Volunteer) : Msg()
        object TokenSaved : Msg()
    }

    /**
     * Ignores arg and starts from a default State with no command.
     */
    override fun init(arg: Parcelable?): Next<State, Msg> {
        return upd(State())
    }

    override fun update(state: State, msg: Msg): Next<State, Msg> {
        return when (msg) {
            is Msg.Phone -> {
                // The nested update runs first, so its resulting state (upd.first) already holds
                // the entered code when the verification body is built.
                val upd = phoneAuthStore.update(state.phone, msg.value).mapState { state.copy(phone = it) }.mapCmd(Msg::Phone)
                // Any message other than SendCode or a successful PhoneSent returns the nested
                // result unchanged, with no extra command.
                val cmd = when {
                    msg.value is PhoneAuthStore.Msg.SendCode -> sendVerification(getVerificationBody(upd.first))
                    msg.value is PhoneAuthStore.Msg.PhoneSent && msg.value.result is Try.Success -> openCodeScreen()
                    else -> return upd
                }
                upd.addCmd(cmd)
            }
            is Msg.VerificationSent -> {
                when (msg.result) {
                    is Try.Success -> {
                        // A null user means only the token is stored, and TokenSaved then leads to
                        // registration. Otherwise session and token are both saved, and
                        // SessionSaved opens the volunteer screen. Both branches also tell the
                        // phone store the code was accepted.
                        if (msg.result.value.user == null) upd(state, Cmd.batch(Cmd.ofMsg(Msg.Phone(PhoneAuthStore.Msg.CodeSent(Try.Success(true)))), saveToken(msg.result.value.token)))
                        else upd(state, Cmd.batch(Cmd.ofMsg(Msg.Phone(PhoneAuthStore.Msg.CodeSent(Try.Success(true)))), saveSessionAndToken(msg.result.value.token, msg.result.value.user)))
                    }
                    is Try.Failure -> {
                        val error = msg.result.error
                        // An HttpException whose code equals 401 is reported as Success(false), a
                        // rejected code, not as a failure. Any other error is passed on unchanged.
                        if (error is HttpException && error.code() == 401)
                            upd(state, Cmd.ofMsg(Msg.Phone(PhoneAuthStore.Msg.CodeSent(Try.Success(false)))))
                        else upd(state, Cmd.ofMsg(Msg.Phone(PhoneAuthStore.Msg.CodeSent(msg.result))))
                    }
                }
            }
            is Msg.TokenSaved -> {
                // replaceScreen swaps the current screen for registration rather than pushing it
                // on top.
                upd(state, openVRegistrationScreen())
            }
            is Msg.SessionSaved -> {
                upd(state, openVolunteerScreen(msg.user))
            }
        }
    }

    /**
     * Takes authKey and code from the nested phone state, so both must be set before SendCode is
     * handled.
     */
    private fun getVerificationBody(state: State): VerificationBody {
        return VerificationBody(
            state.phone.authKey,
            state.phone.code,
        )
    }

    private fun openCodeScreen(): Cmd<Msg> = Cmd.ofAction {
        localRouter.navigateTo(NavDest.VolunteerAuth.CodeScreen())
    }

    private fun openVRegistrationScreen(): Cmd<Msg> = Cmd.ofAction {
        appRouter.replaceScreen(NavDest.VolunteerRegScreen())
    }

    private fun openVolunteerScreen(volunteer: Volunteer): Cmd<Msg> = Cmd.ofAction {
        VAuthHelper.openVolunteerScreen(volunteer, appRouter)
    }

    private fun saveSessionAndToken(
        token: String,
        user: Volunteer,
    ): Cmd<Msg.SessionSaved> = Cmd.ofFunc {
        // Token and session are written on the IO dispatcher before SessionSaved is returned, so
        // the volunteer screen opens only after both are stored.
        withContext(Dispatchers.IO) {
            sessionStorage.saveToken(token)
            VAuthHelper.saveSession(user, sessionStorage, volunteerDao)
            Msg.SessionSaved(user)
        }
    }

    private fun saveToken(
        token: String,
    ): Cmd<Msg.TokenSaved> = Cmd.ofFunc {
        // TokenSaved is returned only after this write, so registration opens with the token
        // already stored.
        sessionStorage.saveToken(token)
        Msg.TokenSaved
    }

    private fun sendVerification(
        body: VerificationBody,
    ): Cmd<Msg.VerificationSent> = Cmd.ofFunc {
        val result = withContext(Dispatchers.IO) {
            // The call's outcome is wrapped in a Try, so update can inspect a failed call's error,
            // as in the 401 case.
            toTry {
                phoneAuthApi.sendVolunteerVerification(body)
            }
        }
        Msg.VerificationSent(result)
    }
}
