/*
 * Reads the value type from its arguments, builds a SelectionVM for it from the SVRepository in
 * the app scope, and renders the VM's items into SelectionUi. A row click returns through
 * SelectionListener, goes to the target fragment together with the type, and then the dialog
 * dismisses.
 */
package ru.valnevio.volunteer.feature.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import ru.valnevio.volunteer.core.fragment.args
import ru.valnevio.volunteer.core.fragment.observe
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.core.ui.UiHolder
import ru.valnevio.volunteer.di.DiExtKt.appScope
import ru.valnevio.volunteer.feature.selection.data.SVRepository
import ru.valnevio.volunteer.feature.selection.data.SelectableValue
import ru.valnevio.volunteer.feature.selection.ui.SelectionUi

/**
 * Lists the values of one type and hands the picked one to its target fragment, a SelectionHost
 * (set by showSelectionDialog), then closes.
 */
class SelectionDialogFragment : DialogFragment(), SelectionListener {

    /**
     * Read lazily once arguments exist; throws if the fragment was created without newInstance.
     */
    private val type: String by lazy { args().getString(ARG_TYPE)!! }

    private val vm: SelectionVM by viewModel {
        SelectionVM(appScope(this).getInstance(SVRepository::class.java), type)
    }

    /**
     * The fragment passes itself as the listener for row clicks.
     */
    private val ui by UiHolder { SelectionUi(requireContext(), this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ui.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts once the view exists, so items render only into a built UI.
        observe(vm.items, ui::renderItems)
    }

    override fun onItemSelected(item: SelectableValue) {
        (targetFragment as SelectionHost).onItemSelected(type, item)
        // Dismissed after the host has the value, so the host receives it first.
        dismiss()
    }

    companion object {
        private const val ARG_TYPE = "type"

        /**
         * The only place the type argument is set.
         */
        fun newInstance(type: String) = SelectionDialogFragment().apply {
            arguments = bundleOf(ARG_TYPE to type)
        }
    }
}
