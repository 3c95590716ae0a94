/*
 * Checks in Robolectric that SnackManager shows an error again after a dismiss. The first error is
 * shown and dismissed, the main looper runs for one second so the dismissal can complete, and the
 * second error must leave the snackbar shown or queued.
 */
package ru.valnevio.volunteer.core.ui

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.valnevio.volunteer.R
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnackManagerTest {

    @Test
    fun errorAfterDismissIsShownAgain() {
        // The snackbar needs a themed context, so the plain application is wrapped in the app
        // theme.
        val root = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val snackManager = SnackManager()
        snackManager.showError(root, IOException()) {}
        snackManager.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        snackManager.showError(root, IOException()) {}
        assertTrue(snackManager.snackbar.isShownOrQueued)
    }
}
