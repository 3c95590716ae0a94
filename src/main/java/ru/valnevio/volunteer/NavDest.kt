/*
 * Lists the navigation destinations as Cicerone SupportAppScreen classes, each building a new
 * fragment in getFragment. Screens that carry data hold it in a constructor field and pass it to
 * the fragment's factory, so past that point the value lives in the fragment's arguments. Callers
 * such as AppActivity hand instances of these classes to the router.
 */
package ru.valnevio.volunteer

import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.valnevio.volunteer.feature.application.complete.CheckVolunteersFragment
import ru.valnevio.volunteer.feature.application.complete.CompletedFragment
import ru.valnevio.volunteer.feature.application.complete.FeedbackFragment
import ru.valnevio.volunteer.feature.application.dweller.DApplicationFragment
import ru.valnevio.volunteer.feature.application.report.ReportFragment
import ru.valnevio.volunteer.feature.application.report.ThanksFragment
import ru.valnevio.volunteer.feature.application.volunteer.VApplicationFragment
import ru.valnevio.volunteer.feature.application.volunteer.list.VApplicationsListFragment
import ru.valnevio.volunteer.feature.auth.dweller.completed.ApplicationCreatedFragment
import ru.valnevio.volunteer.feature.auth.dweller.reg.DRegFragment
import ru.valnevio.volunteer.feature.auth.volunteer.auth.VAuthFragment
import ru.valnevio.volunteer.feature.auth.volunteer.auth.stages.VAuthCodeFragment
import ru.valnevio.volunteer.feature.auth.volunteer.auth.stages.VAuthPhoneFragment
import ru.valnevio.volunteer.feature.auth.volunteer.moderation.VModerationFragment
import ru.valnevio.volunteer.feature.auth.volunteer.reg.VRegFragment
import ru.valnevio.volunteer.feature.launcher.LauncherFragment
import ru.valnevio.volunteer.feature.legal.LegalInfoFragment
import ru.valnevio.volunteer.feature.profile.VProfileFragment
import ru.valnevio.volunteer.feature.rating.RatingFragment

/**
 * Every screen of the app, each creating its fragment with its arguments.
 */
object NavDest {

    class LauncherScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = LauncherFragment()
    }

    /**
     * The type is passed unchanged to LegalInfoFragment.newInstance, which decides what values it
     * accepts.
     */
    class LegalInfoScreen(private val type: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = LegalInfoFragment.newInstance(type)
    }

    class DwellerRegScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = DRegFragment()
    }

    class ApplicationCreatedScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = ApplicationCreatedFragment()
    }

    /**
     * Takes no id, because the fragment's store gets the dweller's application from
     * DwellerApplicationDao.
     */
    class DApplicationScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = DApplicationFragment()
    }

    class CheckVolunteersScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = CheckVolunteersFragment()
    }

    /**
     * The ids of the checked volunteers go into FeedbackFragment's arguments under
     * "checked_volunteers", where its store reads them.
     */
    class FeedbackScreen(private val checkedVolunteers: Array<String>) : SupportAppScreen() {
        override fun getFragment(): Fragment = FeedbackFragment.newInstance(checkedVolunteers)
    }

    class ApplicationCompletedScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = CompletedFragment()
    }

    /**
     * Groups the screens of the volunteer auth flow, which callers name as, for example,
     * NavDest.VolunteerAuth.PhoneScreen.
     */
    object VolunteerAuth {
        class RootScreen : SupportAppScreen() {
            override fun getFragment(): Fragment = VAuthFragment()
        }

        class PhoneScreen : SupportAppScreen() {
            override fun getFragment(): Fragment = VAuthPhoneFragment()
        }

        class CodeScreen : SupportAppScreen() {
            override fun getFragment(): Fragment = VAuthCodeFragment()
        }
    }

    class VolunteerRegScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = VRegFragment()
    }

    /**
     * AppActivity shows this screen to a volunteer whose activation flag is false.
     */
    class VolunteerModerationScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = VModerationFragment()
    }

    /**
     * AppActivity uses this as the root for volunteers and also places it beneath
     * VApplicationScreen when a push opens one application.
     */
    class VApplicationsListScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = VApplicationsListFragment()
    }

    /**
     * The id is non-null, and AppActivity takes it from the push's "application_id" extra.
     */
    class VApplicationScreen(private val applicationId: String) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // The companion is named explicitly, but the call does the same as
            // VApplicationFragment.newInstance(applicationId).
            val companion: VApplicationFragment.Companion = VApplicationFragment.Companion
            return companion.newInstance(applicationId)
        }
    }

    class ReportScreen(private val applicationId: String) : SupportAppScreen() {
        /**
         * Builds the fragment through ReportFragment's factory with the same application id as
         * VApplicationScreen takes.
         */
        override fun getFragment(): Fragment = ReportFragment.companion.newInstance(applicationId)
    }

    class ThanksScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = ThanksFragment()
    }

    class VProfileScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = VProfileFragment()
    }

    class RatingScreen : SupportAppScreen() {
        override fun getFragment(): Fragment = RatingFragment()
    }
}
