/*
 * Shows the dweller's current application through DelegationFragment delegates: a UiDelegate that
 * builds DApplicationUi and a StoreDelegate that binds DApplicationStore to it. The store is kept
 * in a view model and takes its daos, API, router, toaster, session and RefreshPublisher from the
 * app scope. Cancelling the application first asks for confirmation in a dialog.
 */
package ru.valnevio.volunteer.feature.application.dweller

import ru.terrakok.cicerone.Router

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.RefreshPublisher
import ru.valnevio.volunteer.core.AppToaster
import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.application.DwellerApplicationDao
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseDao
import ru.valnevio.volunteer.core.fragment.delegation.DelegationFragment
import ru.valnevio.volunteer.core.fragment.delegation.StoreDelegate
import ru.valnevio.volunteer.core.fragment.delegation.UiDelegate
import ru.valnevio.volunteer.core.fragment.showYesNoDialog
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.di.DiExtKt.appScope

/**
 * The dweller's own application. The store refreshes it itself on each RefreshPublisher event (a
 * push).
 */
class DApplicationFragment : DelegationFragment(), DApplicationHost {

    /**
     * The view model creates the store once, and the store then outlives recreated views.
     */
    private val store: DApplicationStore by viewModel {
        val scope = appScope(this)
        DApplicationStore(
            scope.getInstance(DwellerApplicationDao::class.java),
            scope.getInstance(ApplicationResponseDao::class.java),
            scope.getInstance(ApplicationApi::class.java),
            scope.getInstance(Router::class.java),
            scope.getInstance(AppToaster::class.java),
            scope.getInstance(SessionStorage::class.java),
            scope.getInstance(RefreshPublisher::class.java),
        )
    }

    /**
     * The delegate builds the Ui lazily with requireContext, so it cannot exist before the
     * fragment is attached.
     */
    private val uiDelegate = UiDelegate { DApplicationUi(requireContext(), store, this) }

    override fun initDelegates() {
        addDelegate(uiDelegate)
        // The StoreDelegate is given uiDelegate so it can reach the Ui, and it is added after it.
        addDelegate(StoreDelegate(store, uiDelegate))
    }

    override fun cancelApplicationClicked() {
        // The store is told only when the dweller confirms.
        showYesNoDialog(getString(R.string.application_cancel_confirmation)) {
            // Runs only on the dialog's yes answer.
            store.send(DApplicationStore.Msg.CancelApplication)
        }
    }
}
