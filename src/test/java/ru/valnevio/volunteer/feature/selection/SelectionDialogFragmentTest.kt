/*
 * Each test brings up a screen with a selection field, either through the launcher or by making it
 * the router's new root. pick then focuses the field by its hint, waits for a
 * SelectionDialogFragment, taps the row with the value, and checks that no dialog remains and the
 * field shows the value. Values that come from the stub server are read from its selectable_values
 * endpoint, and fixed ones from string resources. Toothpick is reset after each test.
 */
package ru.valnevio.volunteer.feature.selection

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.valnevio.volunteer.AppActivity
import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.core.data.storage.AutoFillStorage
import ru.valnevio.volunteer.feature.auth.dweller.reg.DRegFragment
import ru.valnevio.volunteer.feature.auth.volunteer.auth.VAuthFragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegFragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore
import ru.valnevio.volunteer.feature.selection.data.SelectableValue
import ru.valnevio.volunteer.allViews
import ru.valnevio.volunteer.StubServerRule
import ru.valnevio.volunteer.waitFor
import ru.valnevio.volunteer.clickable
import toothpick.Toothpick
import java.net.URL

/**
 * Each selection field of the app opens the dialog of its type, and the value picked there shows
 * in the field.
 */
@RunWith(RobolectricTestRunner::class)
class SelectionDialogFragmentTest {

    companion object {
        @ClassRule
        @JvmField
        val serverRule = StubServerRule()
        private val server get() = serverRule.server
    }

    private lateinit var activity: AppActivity

    @Before
    fun startApp() {
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @After
    fun reset() = Toothpick.reset()

    @Test
    fun districtGoesToVolunteerRegistration() {
        // The launcher's volunteer button (a hotspot over the picture) refreshes the districts.
        screen().requireView().allViews().first { it.javaClass == View::class.java && it.isClickable }.performClick()
        waitFor { screen() as? VAuthFragment }
        // Where the sign-in leads a new volunteer.
        open(NavDest.VolunteerRegScreen())
        // Takes the second region the server lists, so the stub must serve at least two.
        pick(R.string.reg_region_hint, serverValues(SelectableValue.TYPE_REGION)[1])
    }

    @Test
    fun categoryGoesToDwellerApplication() {
        // A dweller who sent an application before starts at the category stage.
        Toothpick.openScope("app_scope").getInstance(AutoFillStorage::class.java)
            .saveAutoFillData(AutoFillStorage.AutoFillData("Ivan", "Petrov"))
        // The launcher's dweller button refreshes the districts and categories.
        textView(screen().requireView(), activity.getString(R.string.launcher_dweller_button)).clickable().performClick()
        waitFor { screen() as? DRegFragment }
        pick(R.string.reg_category_hint, serverValues(SelectableValue.TYPE_CATEGORY)[1])
    }

    @Test
    fun educationGoesToVolunteerRegistration() {
        open(NavDest.VolunteerRegScreen())
        // ViewModelProvider on the fragment returns the VRegStore held for that fragment, so
        // Continue reaches the screen's own store before the education field is picked.
        ViewModelProvider(screen() as VRegFragment).get(VRegStore::class.java).send(VRegStore.Msg.Continue)
        pick(R.string.reg_education_hint, activity.getString(R.string.education_special))
    }

    @Test
    fun markGoesToFeedback() {
        open(NavDest.FeedbackScreen(arrayOf("v1")))
        pick(R.string.feedback_mark_hint, activity.getString(R.string.feedback_mark_4))
    }

    /**
     * Focuses the selection field with the hint, picks the value in the dialog that opens and
     * checks that the dialog closed and the field shows the value.
     */
    private fun pick(hintRes: Int, value: String) {
        idle()
        val hint = activity.getString(hintRes)
        // The field is the first view with a focus listener that contains a TextView showing the
        // hint, so it can be a container rather than the text view itself.
        val field = activity.window.decorView.allViews().first { view ->
            view.onFocusChangeListener != null && view.allViews().any { it is TextView && it.text.toString() == hint }
        }
        // The test relies on calling the listener directly to open the dialog, without moving real
        // focus.
        field.onFocusChangeListener.onFocusChange(field, true)
        // The search covers nested child fragment managers too, because the dialog may be shown by
        // a screen rather than by the activity.
        val dialog = waitFor { dialogs(activity.supportFragmentManager).firstOrNull() }
        val row = waitFor {
            val list = dialog.requireView()
            // The dialog's view is measured at 1000 px wide and at most 2000 px tall and laid out
            // by hand, so a list that makes its rows during layout has rows to search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, list.measuredWidth, list.measuredHeight)
            list.allViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == value }
        }
        row.performClick()
        idle()
        // Comparing with an empty list rather than a count means a failure names any dialog still
        // open.
        assertEquals(emptyList<Fragment>(), dialogs(activity.supportFragmentManager))
        assertTrue(field.allViews().filterIsInstance<TextView>().any { it.text.toString() == value })
    }

    /** The values of a type as the server stand-in lists them. */
    private fun serverValues(type: String): List<String> {
        val values = JSONArray(URL(server.baseUrl() + "selectable_values?type=" + type).readText())
        // Each element's value field is the text a row shows and that the field then holds.
        return (0 until values.length()).map { values.getJSONObject(it).getString("value") }
    }

    private fun open(screen: SupportAppScreen) {
        // newRootScreen clears the back stack first, so nothing from the launcher stays under the
        // opened screen.
        Toothpick.openScope("app_scope").getInstance(Router::class.java).newRootScreen(screen)
        idle()
    }

    private fun screen(): Fragment {
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.container)!!
    }

    private fun dialogs(fragmentManager: FragmentManager): List<Fragment> = fragmentManager.fragments.flatMap {
        listOfNotNull(it as? SelectionDialogFragment) + dialogs(it.childFragmentManager)
    }

    private fun textView(root: View, text: String) =
        root.allViews().filterIsInstance<TextView>().first { it.text.toString() == text }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
