/*
 * Runs the dweller's multi-stage application form through DelegationFragment delegates: a timer,
 * the DRegUi and a StoreDelegate around DRegStore. The store is kept in a view model and takes the
 * phone auth store, API, storages, router and dao from the app scope. Selection dialogs and back
 * and up presses become store messages, and onBack reads the store's current state to decide
 * whether to step back a stage or let the activity exit.
 */
package ru.valnevio.volunteer.feature.auth.dweller.reg

import ru.terrakok.cicerone.Router

import ru.valnevio.volunteer.core.data.storage.AutoFillStorage
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.fragment.BackHandler
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment
import ru.valnevio.volunteer.core.fragment.delegation.StoreDelegate
import ru.valnevio.volunteer.core.fragment.delegation.TimerDelegate
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate
import ru.valnevio.volunteer.core.fragment.showSelectionDialog
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.di.DiExtKt.appScope
import ru.valnevio.volunteer.feature.auth.data.AuthApi
import ru.valnevio.volunteer.feature.auth.phone.PhoneAuthStore
import ru.valnevio.volunteer.feature.selection.SelectionHost
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

/**
 * The dweller's application in five stages: names, category and details, district, address and
 * date, phone, SMS code. Back and up return to the previous stage before leaving the screen.
 */
class DRegFragment : DelegationFragment(), SelectionHost, BackHandler, UpButtonHandler {

    /**
     * The store is created once per view model, so the current stage survives recreation.
     */
    private val store: DRegStore by viewModel {
        val scope = appScope(this)
        DRegStore(
            scope.getInstance(PhoneAuthStore::class.java),
            scope.getInstance(AuthApi::class.java),
            scope.getInstance(SessionStorage::class.java),
            scope.getInstance(AutoFillStorage::class.java),
            scope.getInstance(Router::class.java),
            scope.getInstance(DwellerApplicationDao::class.java),
        )
    }

    /**
     * The fragment is passed for two of DRegUi's parameters, since it implements several host
     * interfaces.
     */
    private val uiDelegate = UiDelegate { DRegUi(requireContext(), store, this, this) }

    override fun initDelegates() {
        // Each tick redraws the countdown of the SMS code stage.
        addDelegate(TimerDelegate { uiDelegate.ui.updateTimer() })
        addDelegate(uiDelegate)
        addDelegate(StoreDelegate(store, uiDelegate))
    }

    override fun onRequestSelectionDialog(type: String) {
        showSelectionDialog(type)
    }

    override fun onItemSelected(type: String, item: SelectableValue) {
        // Only category and region selections are used, and any other type is ignored.
        when (type) {
            SelectableValue.TYPE_CATEGORY -> store.send(DRegStore.Msg.CategorySelected(item))
            SelectableValue.TYPE_REGION -> store.send(DRegStore.Msg.RegionSelected(item))
        }
    }

    /**
     * The first stage shown (1 when the names were filled in from autofill) leaves the screen.
     */
    override fun onBack(): Boolean {
        // Before the first state arrives, back is left to the activity.
        val state = store.stateLiveData.value ?: return false
        val firstStage = if (state.skipFirstStage) 1 else 0
        // For example, with skipFirstStage set and currentStage 1, this returns false and the
        // activity exits, while currentStage 3 sends ToPrevStage.
        if (state.currentStage <= firstStage) return false
        store.send(DRegStore.Msg.ToPrevStage)
        return true
    }

    override fun onUpClicked() {
        // Up goes through AppActivity.onBackPressed and so through onBack, which means up also
        // steps back a stage first.
        requireActivity().onBackPressed()
    }
}
