/*
 * Drives a three-stage volunteer sign-up form as a message-driven store, where update maps each
 * Msg and the current immutable State to a new State and an optional Cmd. Input messages only copy
 * values into State, and the stage messages move currentStage within 0 to STAGES_COUNT - 1. Side
 * effects chain through messages: UploadAvatar starts an IO upload that reports back as
 * AvatarUploadingResult. SendRegistration posts the collected fields; a successful
 * RegistrationSent triggers session saving, and the SessionSaved that follows opens the volunteer
 * screen.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg

import android.net.Uri
import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.terrakok.cicerone.Router
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.entity.Image
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.core.images.ImageUploader
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.auth.data.AuthApi
import ru.valnevio.volunteer.feature.auth.data.RegisterVolunteerBody
import ru.valnevio.volunteer.feature.auth.volunteer.VAuthHelper
import ru.valnevio.volunteer.feature.selection.data.SelectableValue
import java.util.Date

/**
 * Injected collaborators are used only inside Cmd bodies, so update itself stays a pure state
 * transition.
 */
class VRegStore(
    private val imageUploader: ImageUploader,
    private val authApi: AuthApi,
    private val sessionStorage: SessionStorage,
    private val volunteerDao: VolunteerDao,
    private val appRouter: Router
) : StoreVM<VRegStore.State, VRegStore.Msg>() {

    /**
     * Defaults describe an empty form on the first stage; a null avatar means no upload has
     * finished yet.
     */
    data class State(
        val currentStage: Int = 0,
        val familyName: String = "",
        val givenName: String = "",
        val birthday: Date? = null,
        val region: SelectableValue? = null,
        val education: SelectableValue? = null,
        val experience: String = "",
        val achievements: String = "",
        val isAvatarUploading: Boolean = false,
        val avatar: Try<Image>? = null,
        val isInProgress: Boolean = false
    ) {

        /**
         * Blank strings count as missing, so a name of only spaces fails the check.
         */
        fun isFirstStageValid(): Boolean {
            return familyName.isNotBlank()
                    && givenName.isNotBlank()
                    && birthday != null
                    && region != null
        }

        fun isSecondStageValid(): Boolean {
            return education != null
                    && experience.isNotBlank()
                    && achievements.isNotBlank()
        }

        /**
         * A finished upload is not enough on its own; the avatar must hold a Try.Success and no
         * newer upload may still be running.
         */
        fun isThirdStageValid(): Boolean =
            avatar is Try.Success && !isAvatarUploading
    }

    sealed class Msg {
        object Continue : Msg()
        object ToPrevStage : Msg()
        data class FamilyNameInput(val value: String) : Msg()
        data class GivenNameInput(val value: String) : Msg()
        data class BirthdaySelected(val value: Date?) : Msg()
        data class RegionSelected(val value: SelectableValue?) : Msg()
        data class EducationSelected(val value: SelectableValue?) : Msg()
        data class ExperienceInput(val value: String) : Msg()
        data class AchievementsInput(val value: String) : Msg()
        object PickAvatar : Msg()
        data class UploadAvatar(val uri: Uri) : Msg()
        data class AvatarUploadingResult(val result: Try<Image>) : Msg()
        object SendRegistration : Msg()
        data class RegistrationSent(val result: Try<Volunteer>) : Msg()
        data class SessionSaved(val user: Volunteer) : Msg()
    }

    /**
     * Any restored parcelable is ignored, so every start begins from a fresh State.
     */
    override fun init(parcelable: Parcelable?): Next<State, Msg> =
        upd(State())

    override fun update(state: State, msg: Msg): Next<State, Msg> {

        return when (msg) {
            Msg.Continue ->
                upd(state = toNextStage(state = state))

            Msg.ToPrevStage ->
                upd(state = toPrevStage(state = state))

            is Msg.FamilyNameInput ->
                upd(state = state.copy(familyName = msg.value))

            is Msg.GivenNameInput ->
                upd(state = state.copy(givenName = msg.value))

            is Msg.BirthdaySelected ->
                upd(state = state.copy(birthday = msg.value))

            is Msg.RegionSelected ->
                upd(state = state.copy(region = msg.value))

            is Msg.EducationSelected ->
                upd(state = state.copy(education = msg.value))

            is Msg.ExperienceInput ->
                upd(state = state.copy(experience = msg.value))

            is Msg.AchievementsInput ->
                upd(state = state.copy(achievements = msg.value))

            // Returns the state unchanged with no command.
            Msg.PickAvatar ->
                upd(state = state)

            is Msg.UploadAvatar ->
                upd(
                    state = state.copy(isAvatarUploading = true),
                    cmd = uploadAvatar(uri = msg.uri)
                )

            is Msg.AvatarUploadingResult -> {
                // The previous avatar is replaced even on failure, so a failed upload after a
                // success makes isThirdStageValid false again.
                val newState = state.copy(
                    isAvatarUploading = false,
                    avatar = msg.result
                )

                // A success needs no command; a failure keeps the Failure in state and also issues
                // showError with the carried error.
                when (msg.result) {
                    is Try.Success ->
                        upd(state = newState)

                    is Try.Failure ->
                        upd(
                            state = newState,
                            cmd = showError(msg.result.error)
                        )
                }
            }

            // The body is built from the incoming state, before isInProgress is set, and it throws
            // if that state is incomplete.
            Msg.SendRegistration ->
                upd(
                    state = state.copy(isInProgress = true),
                    cmd = sendRegistration(
                        body = getRegistrationBody(state = state)
                    )
                )

            is Msg.RegistrationSent -> {

                // isInProgress is cleared on both branches, so the form becomes usable again
                // whether or not the request succeeded.
                when (msg.result) {

                    is Try.Success ->
                        upd(
                            state = state.copy(isInProgress = false),
                            cmd = saveSession(volunteer = msg.result.value)
                        )

                    is Try.Failure ->
                        upd(
                            state = state.copy(isInProgress = false),
                            cmd = showError(msg.result.error)
                        )
                }
            }

            is Msg.SessionSaved ->
                upd(state = state, cmd = openVolunteerScreen(volunteer = msg.user))
        }
    }

    /**
     * Requires region, education and birthday to be non-null and avatar to be a Try.Success.
     * Otherwise the !! assertions throw NullPointerException and the cast throws
     * ClassCastException, so callers must only send after all three stage checks pass.
     */
    private fun getRegistrationBody(state: State): RegisterVolunteerBody {

        return RegisterVolunteerBody(
            state.givenName,
            state.familyName,
            state.region!!.id,
            state.education!!.id,
            state.achievements,
            state.experience,
            state.birthday!!,
            (state.avatar as Try.Success<Image>).value.id
        )
    }

    private fun openVolunteerScreen(volunteer: Volunteer): Cmd<Msg> {

        // Navigation runs as a fire-and-forget action that produces no follow-up message.
        return Cmd.ofAction {
            VAuthHelper.openVolunteerScreen(
                volunteer = volunteer,
                appRouter = appRouter
            )
        }
    }

    private fun saveSession(volunteer: Volunteer): Cmd<Msg.SessionSaved> {

        return Cmd.ofFunc {

            // Storage writes run on the IO dispatcher so they stay off the main thread.
            withContext(Dispatchers.IO) {

                VAuthHelper.saveSession(
                    volunteer = volunteer,
                    storage = sessionStorage,
                    dao = volunteerDao
                )

                // Only emitted after saveSession returns, so navigation never happens before the
                // session is stored; an exception from saveSession produces no message.
                Msg.SessionSaved(user = volunteer)
            }
        }
    }

    private fun sendRegistration(body: RegisterVolunteerBody): Cmd<Msg.RegistrationSent> {

        return Cmd.ofFunc {

            val result = withContext(Dispatchers.IO) {

                // Wrapping the call in a suspend lambda lets toTry turn a thrown network error
                // into a Try.Failure instead of letting it escape the command.
                suspend {
                    authApi
                        .registerVolunteer(
                            body
                        )
                }.toTry()
            }

            Msg.RegistrationSent(result = result)
        }
    }

    private fun toNextStage(state: State): State {

        // The stage is clamped to the last index: with STAGES_COUNT = 3, stage 2 plus one gives 3,
        // which is coerced back to 2.
        val newStage = (state.currentStage + 1).coerceAtMost(STAGES_COUNT - 1)

        return state.copy(
            currentStage = newStage
        )
    }

    private fun toPrevStage(state: State): State {

        // Going back from stage 0 gives -1, which is coerced to 0.
        val newStage = (state.currentStage - 1).coerceAtLeast(0)

        return state.copy(
            currentStage = newStage
        )
    }

    private fun uploadAvatar(uri: Uri): Cmd<Msg.AvatarUploadingResult> =
        Cmd.ofFunc {
            val result = withContext(Dispatchers.IO) {
                // Upload failures are caught the same way as in sendRegistration and come back as
                // AvatarUploadingResult with a Failure.
                suspend { imageUploader.upload(uri) }.toTry()
            }

            Msg.AvatarUploadingResult(result = result)
        }

    companion object {

        /**
         * Stages are indexed from 0, so the valid values of currentStage are 0, 1 and 2.
         */
        const val STAGES_COUNT = 3
    }
}
