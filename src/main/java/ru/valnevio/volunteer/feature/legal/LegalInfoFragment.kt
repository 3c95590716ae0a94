/*
 * Shows one legal text, chosen by the type string in its arguments, through a LegalInfoStore and a
 * LegalInfoUi. newInstance is the way to create it, because the store reads ARG_TYPE with !! and
 * fails when that argument is missing. The store is attached in onCreate and its state rendered
 * once the view is created; the fragment is also handed to the Ui as its UpButtonHandler.
 */
package ru.valnevio.volunteer.feature.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.fragment.args
import ru.valnevio.volunteer.core.fragment.observe
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.core.ui.UiHolder
import ru.valnevio.volunteer.di.DiExtKt.appScope
import ru.valnevio.volunteer.feature.legal.data.LegalInfoApi

/**
 * One legal text ("rules", "terms_of_use", "privacy_policy"), the type given in the arguments.
 */
class LegalInfoFragment : Fragment(), UpButtonHandler {

    private val store: LegalInfoStore by viewModel {
        // The type is read from the arguments when the store is built, and the store keeps it from
        // then on.
        LegalInfoStore(args().getString(ARG_TYPE)!!, appScope(this).getInstance(LegalInfoApi::class.java))
    }

    private val ui by UiHolder { LegalInfoUi(requireContext(), store, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store.attach(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ui.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(store.stateLiveData, ui::render)
    }

    override fun onUpClicked() {
        // Up navigation behaves exactly like the system back button.
        requireActivity().onBackPressed()
    }

    companion object {
        private const val ARG_TYPE = "type"

        /**
         * Puts the type under ARG_TYPE, the key the store factory reads it back with.
         */
        fun newInstance(type: String) = LegalInfoFragment().apply {
            arguments = bundleOf(ARG_TYPE to type)
        }
    }
}
