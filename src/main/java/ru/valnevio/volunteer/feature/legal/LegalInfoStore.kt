/*
 * Holds the loading state of one legal document, fetched from the API with the type string given
 * at construction. Init starts the first fetch, the result comes back as LegalInfoLoaded and is
 * stored as is, and Retry clears the state and fetches again.
 */
package ru.valnevio.volunteer.feature.legal

import android.os.Parcelable
import ru.valnevio.volunteer.core.store.Cmd
import ru.valnevio.volunteer.core.store.Next
import ru.valnevio.volunteer.core.store.StoreVM
import ru.valnevio.volunteer.core.type.Try
import ru.valnevio.volunteer.core.type.toTry
import ru.valnevio.volunteer.feature.legal.data.LegalInfo
import ru.valnevio.volunteer.feature.legal.data.LegalInfoApi

class LegalInfoStore(private val legalInfoType: String, private val api: LegalInfoApi) :
    StoreVM<LegalInfoStore.State, LegalInfoStore.Msg>() {

    /**
     * A null value means a fetch is in progress, and the UI shows its spinner for it.
     */
    data class State(val legalInfo: Try<LegalInfo>? = null)

    sealed class Msg {
        object Retry : Msg()
        data class LegalInfoLoaded(val result: Try<LegalInfo>) : Msg()
    }

    override fun init(savedState: Parcelable?): Pair<State, Cmd<Msg>> = upd(State(), loadLegalInfo())

    override fun update(state: State, msg: Msg): Next<State, Msg> = when (msg) {
        Msg.Retry -> upd(state.copy(legalInfo = null), loadLegalInfo())
        is Msg.LegalInfoLoaded -> upd(state.copy(legalInfo = msg.result))
    }

    private fun loadLegalInfo() = Cmd.ofFunc { Msg.LegalInfoLoaded(toTry { api.getLegalInfo(legalInfoType) }) }
}
