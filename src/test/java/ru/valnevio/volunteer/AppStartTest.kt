/*
 * Robolectric tests that start AppActivity against a StubServerRule server shared by the class,
 * whose URL each test sets in the volunteer.base_url system property. They cover the launcher's
 * two buttons, the first screen for each kind of saved session, and the screen each push action
 * opens. launch tears down the previous activity before building a new one, and waitFor runs the
 * main looper until a condition holds. Toothpick scopes are reset after every test, so each test
 * opens a fresh app_scope with new session storage and DAO instances.
 */
package ru.valnevio.volunteer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.feature.application.dweller.DApplicationFragment
import ru.valnevio.volunteer.feature.application.volunteer.VApplicationFragment
import ru.valnevio.volunteer.feature.application.volunteer.list.VApplicationsListFragment
import ru.valnevio.volunteer.feature.auth.dweller.reg.DRegFragment
import ru.valnevio.volunteer.feature.auth.volunteer.auth.VAuthFragment
import ru.valnevio.volunteer.feature.auth.volunteer.moderation.VModerationFragment
import ru.valnevio.volunteer.feature.launcher.LauncherFragment
import ru.valnevio.volunteer.feature.selection.data.SelectableValueDao
import toothpick.Toothpick
import java.time.Duration

/**
 * The start: the launcher and its two buttons, the first screen of a saved session, and the
 * screens that pushes open.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Null until the first launch, so that launch has no activity to tear down.
     */
    private var controller: ActivityController<AppActivity>? = null
    private lateinit var activity: FragmentActivity

    /**
     * Drops every scope, so the next test's app_scope starts without this test's session or stored
     * values.
     */
    @After
    fun resetScopes() = Toothpick.reset()

    @Test
    fun launcherButtonsRefreshValuesAndOpenEachRolesFlow() {
        // A launcher intent opens on LauncherFragment.
        launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertScreen(LauncherFragment::class.java)

        textView("I need help").clickable().performClick()
        // The registration screen appears only after the looper has run the button's work, so the
        // test polls for it.
        waitFor { screen() is DRegFragment }
        // By the time registration shows, the values from the server are in the DAO: three
        // districts in this order and four categories.
        val dao = Toothpick.openScope("app_scope").getInstance(SelectableValueDao::class.java)
        assertEquals(listOf("Central", "Northern", "Southern"), runBlocking { dao.getOfType("District") }.map { it.value })
        assertEquals(4, runBlocking { dao.getOfType("Category") }.size)

        // Back returns to the launcher, where the second button is then tested.
        activity.onBackPressed()
        waitFor { screen() is LauncherFragment }
        // The volunteer button is the text-less hotspot over the illustration.
        shownViews().first { it.javaClass == View::class.java && it.isClickable }.performClick()
        // The volunteer button leads to the volunteer's authorization screen.
        waitFor { screen() is VAuthFragment }
    }

    @Test
    fun launcherShowsErrorWhenServerIsDown() {
        // Nothing answers on port 1 of the loopback address, so the request cannot connect; this
        // overrides the URL set before the test.
        System.setProperty("volunteer.base_url", "http://127.0.0.1:1/api/v1/")
        launch(Intent(Intent.ACTION_MAIN))
        textView("I need help").clickable().performClick()
        // Polls until any toast has appeared, then checks its text.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No connection to the server", ShadowToast.getTextOfLatestToast())
        // After the error the app stays on the launcher.
        assertScreen(LauncherFragment::class.java)
    }

    @Test
    fun savedSessionOpensItsScreen() {
        val session = Toothpick.openScope("app_scope").getInstance(SessionStorage::class.java)
        // A stored dweller session makes the launch open the dweller's application screen.
        session.saveDwellerSession("token", "a1")
        launch(Intent(Intent.ACTION_MAIN))
        assertScreen(DApplicationFragment::class.java)

        // Each launch reads the session again: a volunteer session with true opens the
        // applications list, and one with false opens moderation.
        session.saveVolunteerSession("v1", true)
        launch(Intent(Intent.ACTION_MAIN))
        assertScreen(VApplicationsListFragment::class.java)

        session.saveVolunteerSession("v1", false)
        launch(Intent(Intent.ACTION_MAIN))
        assertScreen(VModerationFragment::class.java)
    }

    @Test
    fun eachPushActionOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication() as App
        // Six actions in all; three of them open the dweller's application screen.
        val expected = mapOf(
            "application_confirmed" to DApplicationFragment::class.java,
            "confirm_application_completion" to DApplicationFragment::class.java,
            "application_rejected" to DApplicationFragment::class.java,
            "volunteer_confirmed" to VApplicationsListFragment::class.java,
            "need_application_report" to VApplicationFragment::class.java,
            "volunteer_rejected" to VModerationFragment::class.java,
        )
        // Wraps the given JSON as the additionalData of a notification open result and passes it
        // to the app's handler.
        val open = { data: JSONObject ->
            app.notificationOpened(OSNotificationOpenResult().apply {
                notification = OSNotification().apply { payload = OSNotificationPayload().apply { additionalData = data } }
            })
        }
        for ((action, screen) in expected) {
            // Every push carries application a7, but only the report request is checked for
            // passing it on.
            open(JSONObject().put("action", action).put("application", "a7"))
            // The handler starts an activity; the test takes that intent from the queue and
            // launches it as a real activity.
            launch(shadowOf(app).nextStartedActivity)
            assertScreen(screen)
            if (screen == VApplicationFragment::class.java) {
                // The report screen receives the push's application as its application_id
                // argument.
                assertEquals("a7", screen()!!.requireArguments().getString("application_id"))
            }
        }
        // A push without its action, or a report request without its application, opens nothing.
        open(JSONObject())
        // Only this request is needed to test the missing application, since its action is one
        // that carries one.
        open(JSONObject().put("action", "need_application_report"))
        // nextStartedActivity removes each intent it returns, so after the loop the queue is empty
        // and null means neither push started anything.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The system pauses the activity shown before it starts the next one. */
    private fun launch(intent: Intent) {
        // Pause, stop, destroy, in the order the system uses before showing the next activity.
        controller?.pause()?.stop()?.destroy()
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        activity = controller!!.get()
        // Runs the work the new activity posted, so the first screen is in place before any
        // assertion.
        idle()
    }

    /**
     * The screen is whichever fragment fills R.id.container.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * On failure the message names the fragment that was actually shown.
     */
    private fun assertScreen(type: Class<*>) = assertTrue("${screen()} is no ${type.simpleName}", type.isInstance(screen()))

    /**
     * isShown also excludes views inside a hidden ancestor, so views left from another screen are
     * not matched.
     */
    private fun shownViews() = activity.window.decorView.allViews().filter { it.isShown }

    /**
     * first throws when no shown view has exactly this text.
     */
    private fun textView(text: String) = shownViews().filterIsInstance<TextView>().first { it.text.toString() == text }

    private fun waitFor(condition: () -> Boolean) {
        // A 15-second real-time limit, after which the test fails.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            // The real sleep gives work off the main thread, such as network calls, time to finish
            // before the looper runs again.
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * Advances the paused main looper's clock by 20 ms and runs every task due by then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    @Before
    fun pointAppAtServer() {
        System.setProperty("volunteer.base_url", server.baseUrl())
    }

    companion object {
        /**
         * One server for all tests in the class, opened and closed by the class rule.
         */
        @ClassRule
        @JvmField
        val serverRule = StubServerRule()
        private val server get() = serverRule.server
    }
}
