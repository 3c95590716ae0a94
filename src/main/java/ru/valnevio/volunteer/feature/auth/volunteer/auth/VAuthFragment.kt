/*
 * Hosts the volunteer auth flow as a child-fragment container with its own Cicerone router and
 * navigator from the fragment DI scope. onCreate binds that scope, then attaches the store and on
 * first creation opens the phone screen. The navigator is attached in onResume and removed in
 * onPause, so child navigation runs only while the fragment is resumed. Back and Up both go
 * through the local router, and when its stack is used up the navigator exits through the app
 * router.
 */
package ru.valnevio.volunteer.feature.auth.volunteer.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator

import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.fragment.BackHandler
import ru.valnevio.volunteer.core.fragment.UpButtonHandler
import ru.valnevio.volunteer.core.fragment.observe
import ru.valnevio.volunteer.core.fragment.showErrorToast
import ru.valnevio.volunteer.core.fragment.viewModel
import ru.valnevio.volunteer.core.ui.UiHolder
import ru.valnevio.volunteer.core.util.hideKeyboard
import ru.valnevio.volunteer.di.FragmentDI
import ru.valnevio.volunteer.di.DiExtKt.appScope
import ru.valnevio.volunteer.di.DiExtKt.fragmentScope
import ru.valnevio.volunteer.di.module.ChildNavigationModule

class VAuthFragment : Fragment(), BackHandler, UpButtonHandler {

    private val store: VAuthStore by viewModel { fragmentScope(this).getInstance(VAuthStore::class.java) }

    private val ui by UiHolder { VAuthUi(requireContext(), this) }

    /**
     * The app router is looked up in the app scope with no name, while the local router is looked
     * up in the fragment scope under "volunteer_auth_router".
     */
    private val appRouter: Router by lazy { appScope(this).getInstance(Router::class.java, null) }

    private val localRouter: Router by lazy {
        fragmentScope(this).getInstance(Router::class.java, "volunteer_auth_router")
    }

    private val navigatorHolder: NavigatorHolder by lazy {
        fragmentScope(this).getInstance(NavigatorHolder::class.java, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ui.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(store.errorPublisher) { showErrorToast(it) }
    }

    override fun onPause() {
        // While no navigator is attached, Cicerone holds commands and applies them once
        // setNavigator runs again in onResume.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    // Navigator that also hides the keyboard on back navigation
    private fun createNavigator() = object :
        SupportAppNavigator(requireActivity(), childFragmentManager, R.id.container) {
        // Called when the local stack has nothing left to pop; it exits through the app router.
        override fun activityBack() {
            appRouter.exit()
            requireActivity().hideKeyboard()
        }

        override fun fragmentBack() {
            super.fragmentBack()
            // The keyboard is hidden after the pop so it does not stay open from a field on the
            // removed screen.
            requireActivity().hideKeyboard()
        }
    }

    override fun onBack(): Boolean {
        localRouter.exit()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The scope must be bound before the store and localRouter are first used, because their
        // initializers read fragmentScope(this).
        FragmentDI.bindScope(this, savedInstanceState) {
            installModules(ChildNavigationModule())
        }

        store.attach(savedInstanceState)

        // After a restore the child fragment manager already holds the saved stack, so setting the
        // root again would replace it.
        if (savedInstanceState == null) {
            localRouter.newRootScreen(NavDest.VolunteerAuth.PhoneScreen())
        }
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.setNavigator(createNavigator())
    }

    override fun onUpClicked() {
        localRouter.exit()
    }
}
