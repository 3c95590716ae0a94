/*
 * Drives the legal-info screen in Robolectric against the stub server. Each caption link must open
 * the text the server serves, and the up button must leave it. With the network down, a failed
 * load must offer Retry, which then loads the text. Network, set as the default proxy selector for
 * the whole class and restored after it, fakes an outage by sending requests to a closed local
 * port. Each test starts a fresh AppActivity, and reset brings the network back up and resets
 * Toothpick.
 */
package ru.valnevio.volunteer.feature.legal

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.valnevio.volunteer.AppActivity
import ru.valnevio.volunteer.R
import ru.valnevio.volunteer.feature.auth.RegUiExtKt
import ru.valnevio.volunteer.allViews
import ru.valnevio.volunteer.StubServerRule
import ru.valnevio.volunteer.waitFor
import ru.valnevio.volunteer.waitUntil
import splitties.views.dsl.core.Ui
import toothpick.Toothpick
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LegalInfoFragmentTest {

    /** Sends the app's requests through a proxy nobody listens at while the network is down. */
    object Network : ProxySelector() {
        /**
         * Volatile because tests flip it on their own thread while the app's requests may choose
         * proxies on other threads.
         */
        @Volatile var isDown = false
        /**
         * ServerSocket(0) borrows a free loopback port and closes it at once, so the proxy points
         * at a port nothing listens on and connecting through it fails.
         */
        private val deadProxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), ServerSocket(0).use { it.localPort }))

        override fun select(uri: URI): List<Proxy> = listOf(if (isDown) deadProxy else Proxy.NO_PROXY)

        override fun connectFailed(uri: URI, address: SocketAddress, error: IOException) {}
    }

    companion object {
        @ClassRule
        @JvmField
        val serverRule = StubServerRule()
        private val server get() = serverRule.server
        /**
         * Read when the companion initializes, before useNetwork replaces the default, so
         * restoreNetwork can put the system selector back.
         */
        private val systemProxySelector = ProxySelector.getDefault()

        @JvmStatic
        @BeforeClass
        fun useNetwork() = ProxySelector.setDefault(Network)

        @JvmStatic
        @AfterClass
        fun restoreNetwork() = ProxySelector.setDefault(systemProxySelector)
    }

    private lateinit var activity: AppActivity

    @Before
    fun startApp() {
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @After
    fun reset() {
        Network.isDown = false
        Toothpick.reset()
    }

    @Test
    fun eachLegalLinkOpensItsTextAndUpGoesBack() {
        // Each pair joins a legal type on the server to a tap on its link. The legal caption holds
        // terms of use and privacy policy as links 0 and 1, and the rules caption holds one link.
        val links = listOf(
            "terms_of_use" to linkOf(RegUiExtKt.createLegalInfoTextView(captionHost()), 0),
            "privacy_policy" to linkOf(RegUiExtKt.createLegalInfoTextView(captionHost()), 1),
            "rules" to linkOf(RegUiExtKt.createApplicationRulesTextView(captionHost()), 0),
        )
        for ((type, click) in links) {
            click()
            val expected = serverText(type)
            waitUntil { expected.getString("text") in shownTexts() }
            assertTrue(expected.getString("title") in shownTexts())

            val screen = activity.supportFragmentManager.findFragmentById(R.id.container)!!
            // The up button is taken to be the first clickable ImageView on the screen.
            screen.requireView().allViews().filterIsInstance<ImageView>().first { it.isClickable }.performClick()
            idle()
            // Only leaving the legal screen is asserted, not which screen lies under it.
            assertFalse(activity.supportFragmentManager.findFragmentById(R.id.container) is LegalInfoFragment)
        }
    }

    @Test
    fun failedLoadIsRetried() {
        Network.isDown = true
        // With isDown set, the request goes to the closed port and fails, which must bring up the
        // retry snackbar.
        linkOf(RegUiExtKt.createApplicationRulesTextView(captionHost()), 0)()
        val retry = waitFor<Button> { activity.findViewById(com.google.android.material.R.id.snackbar_action) }
        assertEquals(activity.getString(R.string.action_retry), retry.text.toString())

        // The network comes back before the click, so the retried load reaches the server.
        Network.isDown = false
        retry.performClick()
        val expected = serverText("rules")
        waitUntil { expected.getString("text") in shownTexts() }
    }

    /** The screens put these captions up; a Ui of the activity stands for them. */
    private fun captionHost() = object : Ui {
        override val ctx = activity
        override val root = View(activity)
    }

    /** Taps the index-th link of the caption. */
    private fun linkOf(caption: TextView, index: Int): () -> Unit {
        val text = caption.text as Spanned
        // Sorting by start offset makes index count links in text order, whatever order getSpans
        // returns them in.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }[index]
        return { link.onClick(caption) }
    }

    /** The texts of the legal screen on top, none while another screen is there. */
    private fun shownTexts(): List<String> {
        idle()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container) as? LegalInfoFragment
        return screen?.view?.let(::texts) ?: emptyList()
    }

    /** The legal text of a type as the server stand-in serves it: title and text. */
    private fun serverText(type: String) = JSONObject(URL(server.baseUrl() + "legal_info/" + type).readText())

    private fun texts(view: View) = view.allViews().filterIsInstance<TextView>().map { it.text.toString() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
