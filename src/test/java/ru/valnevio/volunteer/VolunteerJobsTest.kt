package ru.valnevio.volunteer

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.feature.application.report.ReportFragment
import ru.valnevio.volunteer.feature.application.report.ThanksFragment
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEvent
import ru.valnevio.volunteer.feature.application.volunteer.ApplicationEventPublisher
import ru.valnevio.volunteer.feature.application.volunteer.VApplicationFragment
import ru.valnevio.volunteer.feature.application.volunteer.list.VApplicationsListFragment
import ru.valnevio.volunteer.feature.application.volunteer.list.VApplicationsListStore
import ru.valnevio.volunteer.feature.auth.volunteer.auth.VAuthFragment
import ru.valnevio.volunteer.feature.auth.volunteer.auth.stages.VAuthCodeFragment
import ru.valnevio.volunteer.feature.auth.volunteer.moderation.VModerationFragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegFragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegStore
import ru.valnevio.volunteer.feature.auth.volunteer.reg.stages.VRegStage1Fragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.stages.VRegStage2Fragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.stages.VRegStage3Fragment
import ru.valnevio.volunteer.feature.launcher.LauncherFragment
import ru.valnevio.volunteer.feature.profile.VProfileFragment
import ru.valnevio.volunteer.feature.rating.RatingFragment
import ru.valnevio.volunteer.feature.selection.data.SelectableValue
import toothpick.Toothpick
import java.io.File
import java.util.Date

/**
 * The volunteer's jobs from the program's start, against the server stand-in. The server lives
 * for the whole class, so the lists hold the other tests' applications too: the screen is tall
 * enough to show them all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class VolunteerJobsTest {

    companion object {
        @ClassRule
        @JvmField
        val serverRule = StubServerRule()
        /**
         * Reads the rule's lateinit field on each call, so it works only once the rule's before
         * has run, which means inside a test.
         */
        private val server get() = serverRule.server
    }

    private val http = OkHttpClient()
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() = Toothpick.reset()

    /**
     * The lambda passed to sendCode never returns the printed code. If the server printed "0000",
     * "1111" is typed, and any other code gets "0000".
     */
    @Test
    fun wrongCodeIsShownAndKeepsTheCodeScreen() {
        val activity = launch()
        sendCode(activity, "9110000002") { code -> if (code == "0000") "1111" else "0000" }
        val wrongCode = context.getString(R.string.reg_sms_verification_wrong_code)
        // The wrong-code text must actually be shown; a view merely present in the tree does not
        // count. The code screen is a child of VAuthFragment, so the container still holds
        // VAuthFragment afterwards.
        waitUntil { activity.screen()!!.view!!.findText(wrongCode)?.isShown == true }
        assertTrue(activity.screen() is VAuthFragment)
    }

    @Test
    fun registrationWithAvatarWaitsInModerationUntilActivated() {
        val activity = launch()
        sendCode(activity, "9110000003") { it }
        waitUntil { activity.screen() is VRegFragment }
        val regFragment = activity.screen()!!
        // ViewModelProvider keyed on the registration fragment returns the VRegStore held for that
        // fragment. The birthday can then be sent as a message straight to the store instead of
        // through the screen.
        val store = ViewModelProvider(regFragment).get(VRegStore::class.java)

        val stage1 = waitForStage<VRegStage1Fragment>(regFragment)
        // The first two text fields in tree order take the given name and the family name.
        stage1.view!!.editTexts()[0].setText("Ivan")
        stage1.view!!.editTexts()[1].setText("Petrov")
        store.send(VRegStore.Msg.BirthdaySelected(Date(0)))
        idle()
        // The district is still missing, so the stage cannot be left yet.
        assertFalse(stage1.view!!.clickableWithText(context.getString(R.string.button_continue)).isEnabled)
        // The district is chosen through the fragment's selection callback. Its id d1 is the
        // district the seeded applications use.
        stage1.onItemSelected(SelectableValue.TYPE_REGION, SelectableValue("d1", "Central"))
        click(stage1.view!!, context.getString(R.string.button_continue))

        val stage2 = waitForStage<VRegStage2Fragment>(regFragment)
        // The education value is set through the same callback, then the two text fields of this
        // stage are filled in tree order.
        stage2.onItemSelected(SelectableValue.TYPE_EDUCATION, SelectableValue("Higher", "Higher"))
        stage2.view!!.editTexts()[0].setText("Two years at the food bank")
        stage2.view!!.editTexts()[1].setText("Volunteer of the year")
        click(stage2.view!!, context.getString(R.string.button_continue))

        val stage3 = waitForStage<VRegStage3Fragment>(regFragment)
        val register = context.getString(R.string.reg_volunteer_send)
        // Register stays disabled until an avatar is attached, and it is enabled once the upload
        // has gone through.
        assertFalse(stage3.view!!.clickableWithText(register).isEnabled)
        click(stage3.view!!, context.getString(R.string.action_pick_image))
        pickImages(stage3, listOf(imageFile("avatar.png")))
        waitUntil { stage3.view!!.clickableWithText(register).isEnabled }
        click(stage3.view!!, register)

        // Submitting registration leads to the moderation screen, which must also show the status
        // text for being on moderation.
        waitUntil { activity.screen() is VModerationFragment }
        val onModeration = context.getString(R.string.moderation_status_moderation)
        waitUntil { activity.screen()!!.view!!.findText(onModeration) != null }

        // The moderator activates the volunteer by the full number with its leading 7.
        // notificationReceived(null) on the App then stands in for a push, after which the app
        // leaves moderation for the list.
        post(server.adminUrl() + "volunteers/79110000003/activate")
        (context as App).notificationReceived(null)
        waitUntil { activity.screen() is VApplicationsListFragment }
    }

    @Test
    fun knownVolunteerSignsInParticipatesInOneApplicationAndHidesAnother() {
        // Seeds an activated volunteer and two approved applications before launch, so both appear
        // in the list after sign-in.
        activatedVolunteer("9110000004")
        approvedApplication("9220000001", "Buy bread for a neighbour")
        approvedApplication("9220000002", "Walk an old dog")
        val activity = launch()
        sendCode(activity, "9110000004") { it }
        waitUntil { activity.screen() is VApplicationsListFragment }

        openApplication(activity, "Buy bread for a neighbour")
        // After the volunteer takes part, the screen offers the reject action instead. The latest
        // dialog, if there is one, is dismissed before going back.
        click(activity.screen()!!.view!!, context.getString(R.string.application_participate))
        val reject = context.getString(R.string.application_reject)
        waitUntil { activity.screen()!!.view!!.findText(reject)?.isShown == true }
        ShadowDialog.getLatestDialog()?.dismiss()
        activity.onBackPressed()
        waitUntil { activity.screen() is VApplicationsListFragment }

        openApplication(activity, "Walk an old dog")
        // Hiding asks for confirmation. Its positive button is pressed, then the list must come
        // back without the hidden application and still with the other one.
        click(activity.screen()!!.view!!, context.getString(R.string.application_hide))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.screen() is VApplicationsListFragment }
        waitUntil { activity.screen()!!.view!!.findText("Walk an old dog") == null }
        assertTrue(activity.screen()!!.view!!.findText("Buy bread for a neighbour") != null)
    }

    @Test
    fun reportWithTwoImagesIsSentWhenAsked() {
        // The volunteer responds through the API with his own token, and the moderator then asks
        // that volunteer, by full number, for a report. The application therefore already offers
        // the report action when opened.
        val token = startActivatedSession("9110000005")
        val applicationId = approvedApplication("9220000003", "Bring medicines")
        post(server.baseUrl() + "applications/$applicationId/responses", token = token)
        post(server.adminUrl() + "applications/$applicationId/request_report/79110000005")
        val activity = launch()
        waitUntil { activity.screen() is VApplicationsListFragment }

        openApplication(activity, "Bring medicines")
        click(activity.screen()!!.view!!, context.getString(R.string.application_make_report))
        waitUntil { activity.screen() is ReportFragment }
        val report = activity.screen()!!
        // The first RecyclerView in the report is the image strip. Its first tile is clicked
        // before the pick result is delivered.
        val images = report.view!!.findAll { it is RecyclerView }.first() as RecyclerView
        images.getChildAt(0).performClick()
        idle()
        // later.png is written only after its upload has failed, so that its retry succeeds.
        val later = File(context.cacheDir, "later.png").apply { delete() }
        pickImages(report, listOf(imageFile("first.png"), later))
        // Waits until first.png has uploaded, showing a cross, and later.png has failed, showing
        // an error icon. The two states can arrive in either order.
        waitUntil { images.icons(R.drawable.ic_cross).size == 1 && images.icons(R.drawable.ic_error).size == 1 }
        // Detaching the uploaded image keeps the failed one.
        images.icons(R.drawable.ic_cross).single().performClick()
        // The test takes 3 as the adapter's count with both images attached, so a change means the
        // detach has landed. Afterwards only the failed tile may remain.
        waitUntil { images.adapter!!.itemCount != 3 }
        assertEquals(1, images.icons(R.drawable.ic_error).size)
        // Writes later.png so that the retry triggered by the error icon finds the file. Its
        // upload then succeeds and the tile shows a cross.
        imageFile(later.name)
        images.icons(R.drawable.ic_error).single().performClick()
        waitUntil { images.icons(R.drawable.ic_cross).size == 1 }
        // Clicks the tile at adapter position 1 and then delivers second.png as the next pick.
        images.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        pickImages(report, listOf(imageFile("second.png")))
        report.view!!.editTexts()[0].setText("Medicines brought")
        val send = context.getString(R.string.report_send)
        // Send is enabled only once the images and the text are in place, so the test waits for
        // that before clicking.
        waitUntil { report.view!!.clickableWithText(send).isEnabled }
        click(report.view!!, send)

        // A sent report leads to the thanks screen, whose button returns to the list.
        waitUntil { activity.screen() is ThanksFragment }
        click(activity.screen()!!.view!!, context.getString(R.string.thanks_to_applications))
        waitUntil { activity.screen() is VApplicationsListFragment }
    }

    @Test
    fun listTakesEventsThatComeBeforeItsCacheIsRead() {
        startActivatedSession("9110000007")
        val applicationId = approvedApplication("9220000005", "Water the flowers")
        // Opens the app's scope directly, with no activity. attach(null) starts the store loading,
        // and a Removed event for an unknown id is sent while that load may still be running.
        val scope = Toothpick.openScope("app_scope")
        val store = scope.getInstance(VApplicationsListStore::class.java)
        val events = scope.getInstance(ApplicationEventPublisher::class.java)
        store.attach(null)
        events.send(ApplicationEvent.Removed("gone"))

        // The application must still show up after the early event, and a later Removed for its id
        // must take it out of the list.
        waitUntil { store.stateLiveData.value!!.applications.orEmpty().any { it.id == applicationId } }
        events.send(ApplicationEvent.Removed(applicationId))
        waitUntil { store.stateLiveData.value!!.applications!!.none { it.id == applicationId } }
    }

    @Test
    fun profileShowsCompletedApplicationOpensRatingAndExits() {
        val token = startActivatedSession("9110000006")
        // Carries the application through response, report request, image upload and report, all
        // by API, so the profile has a completed application to show.
        val applicationId = approvedApplication("9220000004", "Carry the shopping")
        post(server.baseUrl() + "applications/$applicationId/responses", token = token)
        post(server.adminUrl() + "applications/$applicationId/request_report/79110000006")
        val imageId = upload(imageFile("report.png"), token)
        post(server.baseUrl() + "applications/$applicationId/report",
            JSONObject().put("images", JSONArray().put(imageId)).put("details", "Done"), token)
        val activity = launch()
        waitUntil { activity.screen() is VApplicationsListFragment }

        click(activity.screen()!!.view!!, context.getString(R.string.applications_list_profile))
        waitUntil { activity.screen() is VProfileFragment }
        waitUntil { activity.screen()!!.view!!.findText("Carry the shopping") != null }
        click(activity.screen()!!.view!!, context.getString(R.string.rating_title))
        waitUntil { activity.screen() is RatingFragment }
        // The rating screen must list the seeded volunteer's full name.
        waitUntil { activity.screen()!!.view!!.findText("Olga Smirnova") != null }

        activity.onBackPressed()
        waitUntil { activity.screen() is VProfileFragment }
        click(activity.screen()!!.view!!, context.getString(R.string.action_exit))
        waitUntil { activity.screen() is LauncherFragment }
        // Exiting clears the session, so the stored role reads back as null.
        assertNull(Toothpick.openScope("app_scope").getInstance(SessionStorage::class.java).getRole())
    }

    // --- the app

    private fun launch(): AppActivity = Robolectric.buildActivity(AppActivity::class.java).setup().get()

    /**
     * The app's screens replace one another in R.id.container. Nested flows keep their own stages
     * in a child container with the same id.
     */
    private fun AppActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    /** From the launcher to the code screen, then types the code [code] makes of the printed one. */
    private fun sendCode(activity: AppActivity, phone: String, code: (String) -> String) {
        // Waits for the launcher, taps the volunteer hotspot, then waits until the auth flow's
        // child fragment has a view before typing the phone.
        waitUntil { activity.screen() is LauncherFragment }
        // The volunteer button is the hotspot over the illustration.
        activity.screen()!!.view!!.findAll { it.javaClass == View::class.java && it.isClickable }.single().performClick()
        waitUntil { activity.screen() is VAuthFragment }
        val auth = activity.screen()!!
        waitUntil { auth.childFragmentManager.findFragmentById(R.id.container)?.view != null }
        auth.view!!.editTexts().single().setText(phone)
        click(auth.view!!, context.getString(R.string.button_continue))
        waitUntil { auth.childFragmentManager.findFragmentById(R.id.container) is VAuthCodeFragment }
        val codeScreen = auth.childFragmentManager.findFragmentById(R.id.container)!!
        waitUntil { codeScreen.view != null }
        // The app takes the phone without its leading 7, while the server keys codes by the full
        // number. For example, "9110000002" is looked up as "79110000002".
        codeScreen.view!!.editTexts().single().setText(code(server.lastCode("7$phone")))
    }

    /**
     * Inline with reified T, so the `is T` check and the cast can use the stage's class.
     */
    private inline fun <reified T : Fragment> waitForStage(regFragment: Fragment): T {
        waitUntil { regFragment.childFragmentManager.findFragmentById(R.id.container) is T }
        return regFragment.childFragmentManager.findFragmentById(R.id.container) as T
    }

    /** The picker's way: permission granted, then the chooser's result. */
    private fun pickImages(fragment: Fragment, files: List<File>) {
        // Permission and chooser results are both given request code 0.
        fragment.onRequestPermissionsResult(
            0, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val uris = files.map { Uri.fromFile(it) }
        // One file goes back as the intent's data. Several go in ClipData, with the first uri as
        // the first item and the rest added in order, so first.png comes before later.png.
        val data = if (uris.size == 1) Intent().setData(uris[0]) else Intent().apply {
            clipData = ClipData("images", arrayOf("image/png"), ClipData.Item(uris[0]))
                .apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        fragment.onActivityResult(0, Activity.RESULT_OK, data)
    }

    /**
     * Clicks the list row by its details text and waits for the application screen.
     */
    private fun openApplication(activity: AppActivity, details: String) {
        click(activity.screen()!!.view!!, details)
        waitUntil { activity.screen() is VApplicationFragment }
    }

    /**
     * Writes three bytes, overwriting the file if it exists. The report test uses this to create
     * later.png after its failure.
     */
    private fun imageFile(name: String) = File(context.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }

    /**
     * Runs every task now due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // --- views

    private fun View.findAll(predicate: (View) -> Boolean): List<View> = allViews().filter(predicate)

    /** The shown icons of one kind on the images' tiles: ic_cross detaches, ic_error retries. */
    private fun View.icons(drawable: Int): List<View> =
        findAll { it is ImageView && it.isShown && it.isClickable && shadowOf(it.drawable).createdFromResId == drawable }

    /**
     * Matches whole text only and returns the first match in tree order, or null.
     */
    private fun View.findText(text: String): View? = findAll { it is TextView && it.text.toString() == text }.firstOrNull()

    private fun View.editTexts(): List<EditText> = findAll { it is EditText }.map { it as EditText }

    /**
     * Fails with the missing text. Otherwise it climbs to the first clickable view, which may be
     * the text view itself.
     */
    private fun View.clickableWithText(text: String): View = (findText(text) ?: error("no view with text $text")).clickable()

    /**
     * Waits until the text is shown, presses its clickable view, then idles so the click's effects
     * run.
     */
    private fun click(root: View, text: String) {
        waitUntil { root.findText(text)?.isShown == true }
        root.clickableWithText(text).performClick()
        idle()
    }

    // --- the server stand-in, as other users and moderators

    private fun post(url: String, body: JSONObject? = null, token: String? = null): JSONObject? =
        call(Request.Builder().url(url)
            .post(RequestBody.create(MediaType.parse("application/json"), body?.toString() ?: ""))
            .apply { if (token != null) header("token", token) }
            .build())

    /**
     * Reads the body before checking the status, so a failure message carries the server's text. A
     * blank body gives null.
     */
    private fun call(request: Request): JSONObject? = http.newCall(request).execute().use { response ->
        val text = response.body()!!.string()
        check(response.isSuccessful) { "${request.url()}: ${response.code()} $text" }
        if (text.isBlank()) null else JSONObject(text)
    }

    /**
     * Sends the file as the multipart part "image" with the token header and returns the id the
     * server gives it.
     */
    private fun upload(file: File, token: String): String = call(Request.Builder().url(server.baseUrl() + "upload")
        .header("token", token)
        .post(MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("image", file.name, RequestBody.create(null, file)).build())
        .build())!!.getString("id")

    /**
     * Authorization returns a key; verification with that key and the last code issued for the
     * phone returns the token.
     */
    private fun verify(phone: String): String {
        val key = post(server.baseUrl() + "authorization", JSONObject().put("phone", phone))!!.getString("key")
        return post(server.baseUrl() + "verification",
            JSONObject().put("key", key).put("code", server.lastCode(phone)))!!.getString("token")
    }

    /** An approved application of a new dweller in district d1; returns its id. */
    private fun approvedApplication(dwellerPhone: String, details: String): String {
        // The dweller is authorized first, and the application is created with that key and code
        // inside its verification object, so no separate verify call is made.
        val key = post(server.baseUrl() + "authorization", JSONObject().put("phone", "7$dwellerPhone"))!!.getString("key")
        val created = post(server.baseUrl() + "applications", JSONObject()
            .put("application", JSONObject().put("given_name", "Anna").put("family_name", "Orlova")
                .put("category", "c1").put("details", details).put("district", "d1"))
            .put("verification", JSONObject().put("key", key).put("code", server.lastCode("7$dwellerPhone"))))!!
        // The moderator approves the application by the dweller's full number, and the id is read
        // from the created response's application object.
        post(server.adminUrl() + "applications/7$dwellerPhone/approve")
        return created.getJSONObject("application").getString("id")
    }

    /** A volunteer of district d1 registered and activated on the server; returns his id and token. */
    private fun activatedVolunteer(phone: String): Pair<String, String> {
        // Verifies the volunteer, registers him with an uploaded avatar in district d1, then
        // activates him as moderator.
        val token = verify("7$phone")
        val volunteer = post(server.baseUrl() + "registration", JSONObject()
            .put("given_name", "Olga").put("family_name", "Smirnova").put("district", "d1")
            .put("education", "Higher").put("achievements", "Many").put("experience", "Years")
            .put("birthday", "1990-05-01").put("avatar", upload(imageFile("avatar.png"), token)), token)!!
        post(server.adminUrl() + "volunteers/7$phone/activate")
        return volunteer.getString("id") to token
    }

    /**
     * An activated volunteer whose session the app holds as sign-in leaves it for a volunteer on
     * moderation; returns his token.
     */
    private fun startActivatedSession(phone: String): String {
        // Stores the token and the volunteer session in the app's SessionStorage before any
        // launch, so the next start of the app skips sign-in.
        val (id, token) = activatedVolunteer(phone)
        Toothpick.openScope("app_scope").getInstance(SessionStorage::class.java).apply {
            saveToken(token)
            saveVolunteerSession(id, false)
        }
        return token
    }
}
