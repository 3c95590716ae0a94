/*
 * Picks the start screen for a signed-in volunteer from their status and stores their session,
 * writing the database row before the session flag.
 */
package ru.valnevio.volunteer.feature.auth.volunteer

import ru.terrakok.cicerone.Router

import ru.valnevio.volunteer.NavDest
import ru.valnevio.volunteer.core.data.storage.SessionStorage
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerDao
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerRowKt.toDbRow
import ru.valnevio.volunteer.core.entity.Volunteer

object VAuthHelper {

    fun openVolunteerScreen(volunteer: Volunteer, appRouter: Router) {
        // Moderation and Rejected both open the moderation screen, and only Activated opens the
        // applications list; a new Status value needs a branch here.
        val volunteerScreen = when (volunteer.status) {
            Volunteer.Status.Moderation, Volunteer.Status.Rejected -> NavDest.VolunteerModerationScreen()
            Volunteer.Status.Activated -> NavDest.VApplicationsListScreen()
        }

        // newRootScreen clears the back stack, so back cannot return to the auth screens.
        appRouter.newRootScreen(volunteerScreen)
    }

    suspend fun saveSession(volunteer: Volunteer, storage: SessionStorage, dao: VolunteerDao) {
        dao.insertVolunteer(toDbRow(volunteer))

        // The flag is true only for Activated volunteers.
        storage.saveVolunteerSession(
            volunteer.id,
            volunteer.status == Volunteer.Status.Activated
        )
    }
}
