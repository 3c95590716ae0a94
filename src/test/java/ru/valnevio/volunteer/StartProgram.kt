package ru.valnevio.volunteer

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The start command (README): Robolectric is the Android host. Starts the server stand-in, points
 * the app at it, launches AppActivity from the launcher intent and prints the texts it shows.
 * Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        val server = StubServer.start()
        System.setProperty("volunteer.base_url", server.baseUrl())
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("The screen shows:")
        activity.window.decorView.allViews().filter { it.isShown }.filterIsInstance<TextView>()
            .filter { it.text.isNotBlank() }.forEach { println("  " + it.text) }
        server.stop()
    }
}
