/*
 * Shows the volunteer's moderation status by pairing a VModerationStore with a VModerationUi. The
 * store is built through viewModel from five app-scope dependencies and attached in onCreate with
 * the saved state. The Ui, held by UiHolder, gets the store itself as its message consumer, so the
 * exit and retry actions go straight to the store. Each state the store emits after the view
 * exists is passed to ui.render.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.moderation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ru.terrakok.cicerone.Router

import ru.valnevio.volunteer.RefreshPublisher
import ru.valnevio.volunteer.core.data.network.VolunteerApi
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.fragment.observe
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.core.ui.UiHolder
import ru.valnevio.volunteer.di.DiExtKt.appScope

/**
 * The volunteer waits here until moderation activates him; the store checks again on every
 * refresh event.
 */
class VModerationFragment : Fragment() {

    private val store: VModerationStore by viewModel {
        val scope = appScope(this)
        VModerationStore(
            scope.getInstance(SessionStorage::class.java),
            scope.getInstance(VolunteerDao::class.java),
            scope.getInstance(VolunteerApi::class.java),
            scope.getInstance(RefreshPublisher::class.java),
            scope.getInstance(Router::class.java)
        )
    }

    private val ui by UiHolder { VModerationUi(requireContext(), store) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // attach runs in onCreate, before any view exists, so the store is ready by the time
        // onViewCreated starts observing it.
        store.attach(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ui.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts only here, after ui.root has become the fragment's view.
        observe(store.stateLiveData, ui::render)
    }
}
