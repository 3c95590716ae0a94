/*
 * Runs a staged registration form for a dweller's application as a message-driven store: update
 * takes a Msg and returns the new State plus commands to run. Text and selection inputs are copied
 * into State, and Continue and ToPrevStage move currentStage within 0 to STAGES_COUNT - 1. Phone
 * messages are handed to PhoneAuthStore. When it sends a code, the filled-in application is posted
 * through AuthApi, and the outcome is fed back to PhoneAuthStore as a CodeSent message. After a
 * successful post, the application row, the session and the autofill names are stored in that
 * order, and then the created screen is opened.
 */
package ru.valnevio.volunteer.feature.auth.dweller.reg

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.storage.AutoFillStorage
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDbRow
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.store.addCmd
import ru.valnevio.volunteer.core.store.mapCmd
import ru.valnevio.volunteer.core.store.mapState
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.auth.data.AuthApi
import ru.valnevio.volunteer.feature.auth.data.SendApplicationBody
import ru.valnevio.volunteer.feature.auth.data.SendApplicationResult
import ru.valnevio.volunteer.feature.auth.data.VerificationBody
import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthStore
import ru.valnevio.volunteer.feature.selection.data.SelectableValue
import ru.terrakok.cicerone.Router
import java.util.Date
import kotlin.math.max
import kotlin.math.min

class DRegStore(
    private val phoneAuthStore: PhoneAuthStore,
    private val authApi: AuthApi,
    private val sessionStorage: SessionStorage,
    private val autoFillStorage: AutoFillStorage,
    private val router: Router,
    private val dwellerApplicationDao: DwellerApplicationDao,
) : StoreVM<DRegStore.State, DRegStore.Msg>() {

    /**
     * Relays every error PhoneAuthStore publishes through this store's own errorPublisher. The
     * subscription runs in viewModelScope, so it ends with the view model.
     */
    init {
        viewModelScope.launch {
            phoneAuthStore.errorPublisher.subscribe { errorPublisher.send(it) }
        }
    }

    override fun update(state: State, msg: Msg): Next<State, Msg> {
        return when (msg) {
            Msg.Continue -> upd(toNextStage(state))
            Msg.ToPrevStage -> upd(toPrevStage(state))
            is Msg.FamilyNameInput -> upd(state.copy(familyName = msg.value))
            is Msg.GivenNameInput -> upd(state.copy(givenName = msg.value))

            is Msg.CategorySelected -> upd(state.copy(applicationCategory = msg.value))
            is Msg.DetailsInput -> upd(state.copy(details = msg.value))

            is Msg.RegionSelected -> upd(state.copy(region = msg.value))
            is Msg.AddressInput -> upd(state.copy(address = msg.value))

            is Msg.DateSelected -> upd(state.copy(targetDate = msg.value))
            is Msg.Phone -> {
                // The nested phone state is updated by PhoneAuthStore, and its commands are
                // wrapped in Msg.Phone so their results come back through this update.
                var phoneUpd: Next<State, Msg> = phoneAuthStore.update(state.phone, msg.value)
                    .mapState { phone ->
                        val newState = state.copy(phone = phone)
                        // Only a successful PhoneSent advances the stage, so a failed send leaves
                        // the user on the phone stage.
                        if (msg.value is PhoneAuthStore.Msg.PhoneSent && msg.value.result is Try.Success) toNextStage(newState) else newState
                    }
                    .mapCmd(Msg::Phone)

                // The body is built from phoneUpd.first, the state after PhoneAuthStore has
                // handled SendCode, so the verification fields reflect this message.
                if (msg.value is PhoneAuthStore.Msg.SendCode) {
                    phoneUpd = phoneUpd.addCmd(sendApplication(getSendApplicationBody(phoneUpd.first)))
                }
                phoneUpd
            }
            is Msg.ApplicationSent -> {
                // Both outcomes are reported to PhoneAuthStore as CodeSent, so the phone flow
                // learns whether verification and submission went through.
                when (val result = msg.result) {
                    is Try.Success -> upd(
                        state, Cmd.batch(
                            Cmd.ofMsg(Msg.Phone(PhoneAuthStore.Msg.CodeSent(Try.Success(true)))),
                            saveApplication(result.value.token, result.value.application)
                        )
                    )
                    is Try.Failure -> {
                        val err = result.error
                         // An HTTP 401 is reported as CodeSent(Success(false)) rather than as a
                         // failure carrying the exception.
                         if (err is HttpException && err.code() == 401){
                             upd(
                                 state, Cmd.ofMsg(Msg.Phone(
                                     PhoneAuthStore.Msg.CodeSent(Try.Success(false))
                                 ))
                             )
                        }else{
                             // Any other failure is passed on unchanged as the CodeSent result.
                             upd(
                                 state, Cmd.ofMsg(Msg.Phone(
                                     PhoneAuthStore.Msg.CodeSent(result)
                                 ))
                             )
                        }
                    }
                }

            }
            // Navigation is issued only after saveApplication has finished its storage writes.
            Msg.ApplicationSaved -> {
                upd(state, openApplicationCreatedScreen())
            }
        }
    }

    /**
     * Throws on the !! if the category or region is still null, so the second and third stages
     * must be filled before SendCode. A blank address is sent as null, not as an empty string.
     */
    private fun getSendApplicationBody(state: State): SendApplicationBody {
        return SendApplicationBody(
            application = SendApplicationBody.ApplicationData(
                givenName = state.givenName,
                familyName = state.familyName,
                categoryId = state.applicationCategory!!.id,
                details = state.details,
                regionId = state.region!!.id,
                address = if (state.address.isBlank()) null else state.address,
                date = state.targetDate
            ),
            verification = VerificationBody(
                state.phone.authKey,
                state.phone.code
            )
        )
    }

    private fun openApplicationCreatedScreen() = Cmd.ofAction {
        router.navigateTo(NavDest.ApplicationCreatedScreen())
    }

    /**
     * Writes the application row, then the dweller session, then the author's names for autofill,
     * and finally emits ApplicationSaved.
     */
    private fun saveApplication(
        token: String,
        application: DApplication
    ): Cmd<Msg.ApplicationSaved> = Cmd.ofFunc {
        val dbRow = toDbRow(application)
        dwellerApplicationDao.insert(dbRow)

        with(sessionStorage) {
            saveDwellerSession(token, application.id)
            // These names are what init reads on the next launch to prefill the form and skip the
            // first stage.
            autoFillStorage.saveAutoFillData(
                AutoFillStorage.AutoFillData(
                    givenName = application.author.givenName,
                    familyName = application.author.familyName
                )
            )
        }
        Msg.ApplicationSaved
    }

    /**
     * The API call runs on the IO dispatcher, and its outcome is wrapped into a Try. The Try comes
     * back as ApplicationSent and is handled in update.
     */
    private fun sendApplication(body: SendApplicationBody) = Cmd.ofFunc {
        Msg.ApplicationSent(withContext(Dispatchers.IO) { suspend { authApi.sendApplication(body) }.toTry() })
    }

    /**
     * Covers user input, stage navigation, wrapped phone-auth messages and the results of this
     * store's own commands.
     */
    sealed class Msg {
        object Continue : Msg()
        object ToPrevStage : Msg()

        data class FamilyNameInput(val value: String) : Msg()
        data class GivenNameInput(val value: String) : Msg()

        data class CategorySelected(val value: SelectableValue?) : Msg()
        data class DetailsInput(val value: String) : Msg()

        data class RegionSelected(val value: SelectableValue?) : Msg()
        data class AddressInput(val value: String) : Msg()

        data class DateSelected(val value: Date?) : Msg()

        /**
         * Carries a PhoneAuthStore message in both directions: input from the UI and results of
         * phone commands.
         */
        data class Phone(val value: PhoneAuthStore.Msg) : Msg()
        data class ApplicationSent(val result: Try<SendApplicationResult>) : Msg()
        object ApplicationSaved : Msg()
    }

    /**
     * currentStage is a zero-based index. skipFirstStage is set only when init finds saved
     * autofill names.
     */
    data class State(
        val currentStage: Int = 0,
        val skipFirstStage: Boolean = false,
        val familyName: String = "",
        val givenName: String = "",
        val applicationCategory: SelectableValue? = null,
        val details: String = "",
        val region: SelectableValue? = null,
        val address: String = "",
        val targetDate: Date? = null,
        val phone: PhoneAuthStore.State = PhoneAuthStore.State(),
    ) {

        /**
         * The stage validators are not called by update: Continue advances no matter what they
         * return.
         */
        fun isFirstStageValid() = givenName.isNotBlank() && familyName.isNotBlank()

        fun isSecondStageValid() = applicationCategory != null && details.isNotBlank()

        fun isThirdStageValid() = region != null

    }

    /**
     * Clamps at the last index: from stage 4, with STAGES_COUNT 5, min(5, 4) keeps the form at 4.
     */
    private fun toNextStage(state: State) =
        state.copy(currentStage = min(state.currentStage + 1, STAGES_COUNT - 1))

    /**
     * Clamps at zero, so ToPrevStage on stage 0 leaves the state unchanged.
     */
    private fun toPrevStage(state: State) =
        state.copy(currentStage = max(state.currentStage - 1, 0))

    /**
     * The parcelable is ignored. With saved autofill data the form starts at stage 1, with both
     * names filled in and skipFirstStage true. Otherwise it starts from a default State at stage
     * 0.
     */
    override fun init(parcelable: Parcelable?): Next<State, Msg> = autoFillStorage
        .getAutoFillData()
        .let { autoFillData ->
            if (autoFillData == null) upd(State())
            else upd(
                State(
                    currentStage = 1,
                    skipFirstStage = true,
                    familyName = autoFillData.familyName,
                    givenName = autoFillData.givenName
                )
            )
        }

    companion object{
        /**
         * Five stages, indexed 0 to 4 by currentStage.
         */
        const val STAGES_COUNT = 5
    }
}
