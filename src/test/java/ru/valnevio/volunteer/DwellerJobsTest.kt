/*
 * Robolectric tests that drive the dweller's flows through AppActivity's real screens while a
 * StubServerRule server answers. Extra requests go straight to that server over OkHttp to approve
 * applications on its admin URL and to act as a volunteer. sendApplication walks every stage and
 * returns the new application's id, which the other tests then approve, respond to, cancel or
 * complete. All waiting goes through waitFor, which runs the main looper until a condition holds.
 * Each test sends from its own phone number while the server is shared by the class.
 */
package ru.valnevio.volunteer

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import toothpick.Toothpick
import java.time.Duration
import java.util.Calendar

/**
 * The dweller's jobs from the launcher, against the server stand-in: send an application, see a
 * volunteer's response, cancel, complete with feedback.
 */
@RunWith(RobolectricTestRunner::class)
// Tall enough for the application's header, its responses and its button at once.
@Config(qualifiers = "h1200dp")
class DwellerJobsTest {

    /**
     * Set by sendApplication, which every test calls before any helper reads it.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Resets scopes, so the next test's session storage starts empty.
     */
    @After
    fun resetScopes() = Toothpick.reset()

    @Test
    fun sendsApplicationWithPrintedCode() {
        // checkStages also runs the blank detail, pasted phone and wrong code paths.
        sendApplication("9120000001", checkStages = true)

        // The new application's screen shows its moderation status and the detail typed in.
        assertShown("On moderation")
        assertShown("Fetch medicines from the pharmacy")
    }

    @Test
    fun cancelsApplication() {
        val applicationId = sendApplication("9120000003")

        // Cancel asks first in an AlertDialog, whose positive button the next line presses.
        clickText("Cancel")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After confirming, the app returns to the launcher and shows a toast.
        waitForText("I need help")
        assertEquals("The application is canceled", ShadowToast.getTextOfLatestToast())
        // The stored application id is cleared along with the application.
        assertNull(session().getDwellerApplicationId())
        // The stand-in removed it: the moderator no longer finds it.
        assertEquals(404, http("POST", server.adminUrl() + "applications/$applicationId/approve").first)
    }

    @Test
    fun completesApplicationWithFeedback() {
        val applicationId = sendApplication("9120000004")
        // Approval is done directly on the server's admin URL, outside the app.
        approve(applicationId)
        // After the received push the screen shows the approved application still waiting for a
        // volunteer.
        app().notificationReceived(null)
        waitForText("No volunteer has responded yet")

        val volunteerToken = respondAsNewVolunteer(applicationId, "79130000004")
        // A second push, after the response, makes the responder's name appear.
        app().notificationReceived(null)
        waitForText("Petr Helper")

        clickText("Complete and leave feedback")
        waitForText("Who helped you?")
        // Continue stays disabled until a helper is chosen.
        assertFalse(clickableWithText("Continue").isEnabled)
        clickText("Petr Helper")
        clickText("Continue")

        waitForText("Feedback")
        // The mark comes from the same selection dialog as category and district.
        pick("Mark", "Excellent")
        editWithHint("Feedback details").setText("Quick and kind")
        clickText("Send feedback")

        waitForText("Application completed")
        clickText("Exit")
        waitForText("I need help")
        assertNull(session().getDwellerApplicationId())
        // The volunteer's profile is read with his own token to see what the feedback gave him.
        val counters = JSONObject(http("GET", server.baseUrl() + "profile", token = volunteerToken).second)
            .getJSONObject("counters")
        // The completed application with an Excellent mark leaves the volunteer 5 points.
        assertEquals(5, counters.getInt("points"))
    }

    /**
     * From the launcher through the five stages to the dweller's own application; returns its id.
     * With checkStages, a blank detail keeps the stage closed, a pasted phone loses its dashes and
     * a wrong code is refused first.
     */
    private fun sendApplication(phoneDigits: String, checkStages: Boolean = false): String {
        // Each test builds the activity once, here, from a launcher intent.
        activity = Robolectric.buildActivity(AppActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        waitForText("I need help")
        clickText("I need help")

        // First stage: the dweller's names.
        waitForText("About you")
        editWithHint("Given name").setText("Anna")
        editWithHint("Family name").setText("Ivanova")
        clickText("Continue")

        // Second stage: category and what help is needed.
        pick("Category", "Medicines")
        if (checkStages) {
            // A detail made only of spaces counts as blank, so Continue stays disabled.
            editWithHint("What do you need help with?").setText("   ")
            assertFalse(clickableWithText("Continue").isEnabled)
        }
        editWithHint("What do you need help with?").setText("Fetch medicines from the pharmacy")
        clickText("Continue")

        // Third stage: district, address and date.
        pick("District", "Central")
        editWithHint("Address").setText("Lenina 1")
        (textView("Date").parent as View).requestFocus()
        // Tomorrow's date from the device clock; Calendar months are zero-based like DatePicker's,
        // so they pass unchanged.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The rules notice is on this stage, before the phone is entered.
        assertShown("By sending the application you accept the rules of the service")
        clickText("Continue")

        waitForText("Phone number")
        // single fails unless exactly one text input is shown on the phone stage.
        val phoneInput = shown(EditText::class.java).single()
        if (checkStages) {
            // Pasting "91--20000001" drops the dashes and groups the ten digits 3, 3, 4 as "912
            // 000 0001".
            phoneInput.setText("91--20000001")
            assertEquals("912 000 0001", phoneInput.text.toString())
        }
        phoneInput.setText(phoneDigits)
        clickText("Continue")

        // The server keeps codes under the number with a leading 7, so 9120000001 is stored as
        // 79120000001.
        val phone = "7$phoneDigits"
        waitForText("SMS code")
        // The resend timer shows once the code has been requested, so lastCode is read only after
        // the server issued it.
        waitFor("the code's timer") { shown(TextView::class.java).any { it.text.startsWith("A new code in") } }
        // The !! fails the test if the server has no code for this phone.
        val code = server.lastCode(phone)!!
        val codeInput = shown(EditText::class.java).single()
        if (checkStages) {
            // Raises each digit by one modulo 10, so the wrong code differs in every digit: 1290
            // becomes 2301.
            codeInput.setText(code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
            waitForText("Wrong code")
        }
        // No click follows: entering the full code is enough to create the application.
        codeInput.setText(code)

        waitForText("Application created")
        clickText("To my application")
        waitForText("Anna Ivanova")
        // The id comes from the session storage, and !! fails the test if none was stored.
        return session().getDwellerApplicationId()!!
    }

    /**
     * Approval must answer 200.
     */
    private fun approve(applicationId: String) =
        assertEquals(200, http("POST", server.adminUrl() + "applications/$applicationId/approve").first)

    /** A volunteer registers, the stand-in activates him, he responds to the application; returns his token. */
    private fun respondAsNewVolunteer(applicationId: String, phone: String): String {
        // Authorization returns a key; verification with that key and the phone's last code
        // returns the volunteer's token.
        val key = JSONObject(http("POST", server.baseUrl() + "authorization", """{"phone":"$phone"}""").second).getString("key")
        val token = JSONObject(http("POST", server.baseUrl() + "verification",
            """{"key":"$key","code":"${server.lastCode(phone)}"}""").second).getString("token")
        // A three-byte PNG part named image is enough for the upload to return an id.
        val upload = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("image", "avatar.png", RequestBody.create(MediaType.parse("image/png"), byteArrayOf(1, 2, 3)))
            .build()
        // The uploaded file's id becomes the avatar in the registration body.
        val avatar = JSONObject(http("POST", server.baseUrl() + "upload", token = token, body = upload).second).getString("id")
        http("POST", server.baseUrl() + "registration", """{"given_name":"Petr","family_name":"Helper","district":"d1",
            "education":"Higher","achievements":"First aid","experience":"Two years","birthday":"1990-01-01","avatar":"$avatar"}""", token)
        // The admin URL activates the volunteer by phone before he may respond.
        assertEquals(200, http("POST", server.adminUrl() + "volunteers/$phone/activate").first)
        // The response is sent with the volunteer's token and must answer 200.
        assertEquals(200, http("POST", server.baseUrl() + "applications/$applicationId/responses", token = token).first)
        return token
    }

    /** Opens the selection dialog of the input showing hint and picks the row showing value. */
    private fun pick(hint: String, value: String) {
        (textView(hint).parent as View).requestFocus()
        // The lookup and click sit inside waitFor, so it retries while the dialog opens;
        // performClick returns a non-null result only when the row was found.
        waitFor("the $hint dialog") {
            val dialog = activity.supportFragmentManager.findFragmentByTag("selection_dialog") as DialogFragment?
            dialog?.view?.let { root -> root.allViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == value } }
                ?.performClick() != null
        }
        // Waits until the dialog is gone, so later lookups do not see its rows.
        waitFor("the $hint dialog to close") { activity.supportFragmentManager.findFragmentByTag("selection_dialog") == null }
        // The picked value then shows in the input.
        waitForText(value)
    }

    private fun app() = RuntimeEnvironment.getApplication() as App

    private fun session() = Toothpick.openScope("app_scope").getInstance(SessionStorage::class.java)

    /**
     * isShown excludes views under a hidden ancestor, such as another stage's page.
     */
    private fun <T : View> shown(type: Class<T>): List<T> = activity.window.decorView.allViews().filter { it.isShown }.filterIsInstance(type)

    private fun textView(text: String): TextView = shown(TextView::class.java).first { it.text.toString() == text }

    /**
     * The safe call handles inputs that have no hint.
     */
    private fun editWithHint(hint: String): EditText = shown(EditText::class.java).first { it.hint?.toString() == hint }

    private fun clickableWithText(text: String): View = textView(text).clickable()

    private fun clickText(text: String) {
        clickableWithText(text).performClick()
        // Runs the work the click posted before the next lookup.
        idle()
    }

    private fun assertShown(text: String) = assertTrue("$text not shown", shown(TextView::class.java).any { it.text.toString() == text })

    /**
     * The quotes put the text in the timeout message as it was searched for.
     */
    private fun waitForText(text: String) = waitFor("\"$text\"") { shown(TextView::class.java).any { it.text.toString() == text } }

    /** Runs the main looper (the stores' coroutines, navigation, list layout) until condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // runCatching counts a throwing condition, such as first finding nothing or a failed cast,
        // as false and tries again.
        while (!runCatching(condition).getOrDefault(false)) {
            if (System.currentTimeMillis() > end) {
                // The failure lists every text shown at the moment of the timeout.
                fail("timed out waiting for $what; shown: " + shown(TextView::class.java).map { it.text })
            }
            // The real sleep lets off-main-thread work such as network calls progress between
            // looper runs.
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * Advances the paused main looper's clock by 20 ms and runs the tasks due by then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun http(method: String, url: String, json: String? = null, token: String? = null, body: RequestBody? = null): Pair<Int, String> {
        // An explicit body wins, then JSON; a POST without either sends an empty body, since
        // OkHttp rejects POST with none, and other methods send none.
        val requestBody = body ?: json?.let { RequestBody.create(MediaType.parse("application/json"), it) }
            ?: if (method == "POST") RequestBody.create(null, ByteArray(0)) else null
        val request = Request.Builder().url(url).method(method, requestBody)
            .apply { if (token != null) header("token", token) }.build()
        // use closes the response; the result is the status code and the body text, empty when
        // there is no body.
        OkHttpClient().newCall(request).execute().use { return it.code() to (it.body()?.string() ?: "") }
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
