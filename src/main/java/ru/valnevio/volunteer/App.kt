/*
 * Sets up the application process: multidex support, debug logging, the Toothpick scope named
 * "app_scope" with the app and data modules, and OneSignal push handling, with this class acting
 * as both the received and the opened handler. An opened notification is routed by the "action"
 * field of its additional data to an AppActivity intent action, and a report request also passes
 * its application id as an extra. Every received notification, whatever its content, sends Unit
 * through the RefreshPublisher taken from the same scope.
 */
package ru.valnevio.volunteer

import android.content.Context
import android.content.Intent

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

import ru.valnevio.volunteer.di.FragmentDI
import ru.valnevio.volunteer.di.module.AppModule
import ru.valnevio.volunteer.di.module.DataModule

import timber.log.Timber

import toothpick.Toothpick
import toothpick.configuration.Configuration

class App : MultiDexApplication(), OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // initDI runs before initOneSignal, so the scope has its modules installed before
        // OneSignal is initialised with the handler that reads the scope.
        initTimber()
        initDI()
        initOneSignal()
    }

    private fun initDI() {
        Toothpick.setConfiguration(Configuration.forProduction())
        // This scope name must match the one given to FragmentDI and the one opened in
        // notificationReceived.
        val scope = Toothpick.openScope("app_scope")

        scope.installModules(
            AppModule(this),
            DataModule(this),
        )

        FragmentDI.init(this, "app_scope")
    }

    private fun initTimber() {
        Timber.plant(Timber.DebugTree())
    }

    private fun initOneSignal() {
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .setNotificationReceivedHandler(this)
            .setNotificationOpenedHandler(this)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()
    }

    override fun notificationOpened(result: OSNotificationOpenResult?) {
        val additionalData = result
            ?.notification
            ?.payload
            ?.additionalData

        // A null payload, an absent "action" or an action not listed opens nothing, and so does a
        // report request without its "application".
        when (additionalData?.optString("action")) {
            "application_confirmed",
            "confirm_application_completion",
            "application_rejected" -> startAppActivity("open_dweller_application")

            "volunteer_confirmed" -> startAppActivity("open_volunteer_applications")
            "need_application_report" -> {
                val applicationId = additionalData.optString("application", null) ?: return
                startAppActivity("open_volunteer_application") {
                    putExtra(
                        "application_id",
                        applicationId
                    )
                }
            }

            "volunteer_rejected" -> startAppActivity("open_volunteer_moderation")
        }
    }

    private fun startAppActivity(action: String, intentAction: Intent.() -> Unit = {}) {
        // Starting an activity from the Application context, not from an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent(this, AppActivity::class.java).let {
            it.action = action
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The caller's block runs after the action and flag are set but before the launch, so
            // any extras it adds are carried by the intent.
            intentAction(it)
            startActivity(it)
        }
    }

    override fun notificationReceived(notification: OSNotification?) {
        val scope = Toothpick.openScope("app_scope")
        // openScope returns the scope already opened under this name, so it gives the instance
        // bound by the modules installed in initDI.
        scope.getInstance(RefreshPublisher::class.java).send(Unit)
    }
}
