/*
 * Runs volunteer registration as a parent fragment whose view is VRegUi: a stages toolbar over a
 * container. Its VRegStore is built through viewModel and attached in onCreate; each state then
 * updates the toolbar and puts the fragment for currentStage into the container under a "stage_N"
 * tag. Store errors are shown as toasts. The fragment is also the UpButtonHandler given to VRegUi,
 * so the toolbar's up button and the system back button both go through onUpClicked.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.reg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ru.terrakok.cicerone.Router

import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.fragment.BackHandler
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.fragment.observe
import ru.valnevio.volunteer.core.fragment.showErrorToast
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.core.images.ImageUploader
import ru.valnevio.volunteer.core.ui.UiHolder
import ru.valnevio.volunteer.di.DiExtKt.appScope
import ru.valnevio.volunteer.feature.auth.data.AuthApi
import ru.valnevio.volunteer.feature.auth.volunteer.reg.stages.VRegStage1Fragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.stages.VRegStage2Fragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.stages.VRegStage3Fragment

/**
 * Volunteer registration: hosts the fragment of the store's current stage, which share this
 * fragment's store. Back and up go one stage back, and from the first stage leave the screen.
 */
class VRegFragment : Fragment(), BackHandler, UpButtonHandler {

    private val store: VRegStore by viewModel {
        val scope = appScope(this)
        VRegStore(
            scope.getInstance(ImageUploader::class.java),
            scope.getInstance(AuthApi::class.java),
            scope.getInstance(SessionStorage::class.java),
            scope.getInstance(VolunteerDao::class.java),
            scope.getInstance(Router::class.java)
        )
    }

    /**
     * A Router from the same scope, used only to leave the screen from the first stage; it is
     * resolved on first use.
     */
    private val appRouter: Router by lazy { appScope(this).getInstance(Router::class.java) }

    private val ui by UiHolder { VRegUi(requireContext(), this) }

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
        observe(store.stateLiveData, ::render)
        observe(store.errorPublisher) { showErrorToast(it) }
    }

    private fun render(state: VRegStore.State) {
        ui.stagesToolbarUi.renderCurrentStage(state.currentStage)
        // A restored child fragment of the same stage is kept.
        val tag = "stage_${state.currentStage}"
        // Example: after rotation the restored child has tag stage_1; a state with currentStage 1
        // finds it and keeps it, while currentStage 2 replaces it with a new VRegStage3Fragment
        // tagged stage_2.
        if (childFragmentManager.findFragmentById(R.id.container)?.tag != tag) {
            // commitNow attaches the new child before render returns, so the next render's tag
            // comparison already sees it.
            childFragmentManager.beginTransaction()
                .replace(R.id.container, createStageFragment(state.currentStage), tag)
                .commitNow()
        }
    }

    /**
     * Stages 0 and 1 map directly; any other value, negatives included, gives the third stage.
     */
    private fun createStageFragment(stage: Int): Fragment = when (stage) {
        0 -> VRegStage1Fragment()
        1 -> VRegStage2Fragment()
        else -> VRegStage3Fragment()
    }

    /**
     * Always returns true, so back is consumed here and onUpClicked chooses between stepping back
     * and leaving.
     */
    override fun onBack(): Boolean {
        onUpClicked()
        return true
    }

    override fun onUpClicked() {
        // The !! relies on the store holding a state once attached. Any stage above 0 steps back
        // through the store; stage 0 leaves through the router.
        if (store.stateLiveData.value!!.currentStage > 0) store.send(VRegStore.Msg.ToPrevStage)
        else appRouter.exit()
    }
}
