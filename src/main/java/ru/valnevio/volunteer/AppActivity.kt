/*
 * Hosts every screen as a fragment in one FrameLayout and drives it through a Cicerone router
 * taken from the "app_scope" Toothpick scope. On a fresh start it first tries the action of the
 * launching intent, then falls back to a root screen chosen from the stored session. Back presses
 * reach the current fragment first if it is a BackHandler, and only then the router.
 */
package ru.valnevio.volunteer

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.entity.Role
import ru.valnevio.volunteer.core.fragment.BackHandler
import ru.valnevio.volunteer.core.ui.setTransparentStatusBar
import toothpick.Toothpick

/**
 * The app's single activity: hosts every screen in [R.id.container] and opens the screens that
 * App's push handler asks for.
 */
class AppActivity : AppCompatActivity() {

    /**
     * These fields are resolved when the activity object is constructed, so "app_scope" must
     * already hold these bindings by then.
     */
    private val scope = Toothpick.openScope("app_scope")
    private val router = scope.getInstance(Router::class.java)
    private val navigatorHolder = scope.getInstance(NavigatorHolder::class.java)
    private val sessionStorage = scope.getInstance(SessionStorage::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is built in code, and its id must match the one given to
        // SupportAppNavigator in onResume.
        setContentView(FrameLayout(this).apply { id = R.id.container })
        setTransparentStatusBar()
        // After recreation the fragment manager restores the screens itself.
        if (savedInstanceState == null && !openPushScreen(intent)) {
            router.newRootScreen(firstScreen())
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigator is attached only while the activity is resumed, and the holder keeps
        // router commands sent in between until it returns.
        navigatorHolder.setNavigator(SupportAppNavigator(this, R.id.container))
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // A BackHandler returning true has consumed the press, for example by stepping back inside
        // the screen.
        if (fragment is BackHandler && fragment.onBack()) return
        router.exit()
    }

    /**
     * For example, a Volunteer whose activation flag is still null gets LauncherScreen, and a
     * Dweller without a stored application id does too.
     */
    private fun firstScreen() = when (sessionStorage.getRole()) {
        Role.Dweller ->
            if (sessionStorage.getDwellerApplicationId() != null) NavDest.DApplicationScreen()
            else NavDest.LauncherScreen()
        Role.Volunteer -> when (sessionStorage.isVolunteerActivated()) {
            true -> NavDest.VApplicationsListScreen()
            false -> NavDest.VolunteerModerationScreen()
            null -> NavDest.LauncherScreen()
        }
        null -> NavDest.LauncherScreen()
    }

    /**
     * Opens the screen of an action that App.notificationOpened sends; false for any other intent.
     */
    private fun openPushScreen(intent: Intent?): Boolean {
        when (intent?.action) {
            "open_dweller_application" -> router.newRootScreen(NavDest.DApplicationScreen())
            "open_volunteer_applications" -> router.newRootScreen(NavDest.VApplicationsListScreen())
            "open_volunteer_application" -> router.newRootChain(
                NavDest.VApplicationsListScreen(),
                NavDest.VApplicationScreen(intent.getStringExtra("application_id")!!)
            )
            "open_volunteer_moderation" -> router.newRootScreen(NavDest.VolunteerModerationScreen())
            else -> return false
        }
        // Reached only for the four handled actions, and onCreate then skips the session-based
        // root.
        return true
    }
}
