/*
 * Shows feedback on the volunteers picked on the previous screen, wiring a FeedbackStore kept in a
 * view model to a FeedbackUi built for each view. The store is created once from the fragment's
 * arguments and app-scope services, attached in onCreate with the saved state, and observed from
 * onViewCreated for both state and errors. Choices from the selection dialog come back through
 * onItemSelected as store messages.
 */
package ru.valnevio.volunteer.feature.application.complete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import ru.terrakok.cicerone.Router

import ru.valnevio.volunteer.core.data.network.ApplicationApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.fragment.args
import ru.valnevio.volunteer.core.fragment.observe
import ru.valnevio.volunteer.core.fragment.showErrorToast
import ru.valnevio.volunteer.core.fragment.showSelectionDialog
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.core.ui.UiHolder
import ru.valnevio.volunteer.di.DiExtKt.appScope
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

/**
 * Feedback on the volunteers checked on the previous screen; their ids come in the arguments.
 */
class FeedbackFragment : Fragment(), FeedbackHost {

    /**
     * The store is kept in a view model, so it survives recreation, and the `!!` requires that the
     * fragment was made through newInstance.
     */
    private val store: FeedbackStore by viewModel {
        val scope = appScope(this)
        FeedbackStore(
            args().getStringArray(ARG_CHECKED_VOLUNTEERS)!!,
            scope.getInstance(ApplicationApi::class.java),
            scope.getInstance(SessionStorage::class.java),
            scope.getInstance(Router::class.java),
        )
    }

    /**
     * UiHolder builds a new FeedbackUi for each view, while the store stays the same one.
     */
    private val ui by UiHolder { FeedbackUi(requireContext(), store, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state goes to the store before any view exists.
        store.attach(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ui.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation is bound to each new view, so every state redraws the current Ui.
        observe(store.stateLiveData, ui::render)
        observe(store.errorPublisher) { showErrorToast(it) }
    }

    override fun onRequestSelectionDialog(type: String) {
        showSelectionDialog(type)
    }

    /**
     * FeedbackUi asks only for the "Mark" dialog.
     */
    override fun onItemSelected(type: String, item: SelectableValue) {
        // The type is ignored, so any selection becomes a MarkSelection.
        store.send(FeedbackStore.Msg.MarkSelection(item))
    }

    override fun onUpClicked() {
        // FeedbackFragment is not a BackHandler, so AppActivity turns this into router.exit.
        requireActivity().onBackPressed()
    }

    companion object {
        private const val ARG_CHECKED_VOLUNTEERS = "checked_volunteers"

        /**
         * For example, newInstance(arrayOf("a", "b")) stores both ids under "checked_volunteers",
         * which the store's factory reads back.
         */
        fun newInstance(checkedVolunteers: Array<String>) = FeedbackFragment().apply {
            arguments = bundleOf(ARG_CHECKED_VOLUNTEERS to checkedVolunteers)
        }
    }
}
