package ru.valnevio.volunteer.core.data.storage

import android.app.Application
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRow
import ru.valnevio.volunteer.core.data.storage.application.DApplicationRowKt.toDomain
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRow
import ru.valnevio.volunteer.core.data.storage.response.ApplicationResponseRowKt.toDomain
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerRow
import ru.valnevio.volunteer.core.data.storage.volunteer.VolunteerRowKt.toDomain
import ru.valnevio.volunteer.core.entity.DApplication
import ru.valnevio.volunteer.core.entity.Dweller
import ru.valnevio.volunteer.core.entity.Image
import ru.valnevio.volunteer.core.entity.Volunteer
import ru.valnevio.volunteer.di.provider.DatabaseProvider
import ru.valnevio.volunteer.feature.selection.data.SelectableValue
import ru.valnevio.volunteer.feature.selection.data.SelectableValueRow

/**
 * A plain Application is configured, so the app's own application class is not started for these
 * tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    /**
     * One avatar shared by the response and volunteer rows, so those fields compare equal on
     * read-back.
     */
    private val avatar = Image("i1", "preview", "http://host/i1.jpg", Image.SrcSet("w600", null, null, null, null, null), 60, 80)

    @Before
    fun open() {
        // A database is built before each test and closed after it.
        db = DatabaseProvider(RuntimeEnvironment.getApplication()).get()
    }

    @After
    fun close() = db.close()

    /**
     * Every field besides id and status is fixed. Two calls with the same arguments therefore
     * build equal rows.
     */
    private fun application(id: String, status: DApplication.Status = DApplication.Status.Active) = DApplicationRow(
        id, Dweller("d1", "Ivan", "Petrov", "+70000000000"), SelectableValue("c1", "Food"),
        SelectableValue("r1", "Center"), "details $id", "Main st. 1", Date(86_400_000), Date(1_000), status
    )

    private fun response(volunteerId: String, applicationId: String) =
        ApplicationResponseRow(volunteerId, applicationId, "Smirnova", "Anna", 30, avatar)

    @Test
    fun upsertInsertsThenUpdates() = runBlocking {
        val dao = db.dwellerApplicationDao()
        // The second upsert with the same id must overwrite the first, so the row reads back with
        // status Completed.
        dao.upsert(application("a"))
        dao.upsert(application("a", DApplication.Status.Completed))
        assertEquals(toDomain(application("a", DApplication.Status.Completed)), toDomain(dao.getApplication("a")!!))
    }

    @Test
    fun replaceListKeepsGivenOrderPerType() = runBlocking {
        val dao = db.dwellerApplicationDao()
        // Order is the order given, not sorted by id: b, a, c comes back as b, a, c. Replacing
        // Actual with c, b then drops a and leaves Closed's z alone.
        dao.replaceList(DApplication.Type.Actual, listOf(application("b"), application("a"), application("c")))
        dao.replaceList(DApplication.Type.Closed, listOf(application("z")))
        assertEquals(listOf("b", "a", "c"), dao.getAllApplications(DApplication.Type.Actual).map { it.id })
        dao.replaceList(DApplication.Type.Actual, listOf(application("c"), application("b")))
        assertEquals(listOf("c", "b"), dao.getAllApplications(DApplication.Type.Actual).map { it.id })
        assertEquals(listOf("z"), dao.getAllApplications(DApplication.Type.Closed).map { it.id })
    }

    @Test
    fun replaceResponsesReplacesOnlyThatApplication() = runBlocking {
        db.dwellerApplicationDao().upsert(application("a"))
        db.dwellerApplicationDao().upsert(application("b"))
        val dao = db.applicationResponseDao()
        // Responses are replaced per application. Replacing a with v3 leaves only v3 for a and
        // keeps v1 under b.
        dao.replaceResponses("a", listOf(response("v1", "a"), response("v2", "a")))
        dao.replaceResponses("b", listOf(response("v1", "b")))
        dao.replaceResponses("a", listOf(response("v3", "a")))
        assertEquals(listOf(toDomain(response("v3", "a"))), dao.getResponses("a").map { toDomain(it) })
        assertEquals(listOf("v1"), dao.getResponses("b").map { it.volunteerId })
    }

    @Test
    fun replaceValuesOfTypeKeepsOtherTypes() = runBlocking {
        val dao = db.selectableValueDao()
        // Replacing District twice leaves only East. Category, written in between, keeps Food.
        dao.replaceValuesOfType("District", listOf(SelectableValueRow("1", "North", "District"), SelectableValueRow("2", "South", "District")))
        dao.replaceValuesOfType("Category", listOf(SelectableValueRow("10", "Food", "Category")))
        dao.replaceValuesOfType("District", listOf(SelectableValueRow("3", "East", "District")))
        assertEquals(listOf(SelectableValueRow("3", "East", "District")), dao.getOfType("District"))
        assertEquals(listOf(SelectableValueRow("10", "Food", "Category")), dao.getOfType("Category"))
    }

    @Test
    fun volunteerReadsBackAsWritten() = runBlocking {
        // The row carries status, avatar, district and counters, so every field must survive the
        // round trip.
        val volunteer = VolunteerRow("v1", "Anna", "Smirnova", 30, Volunteer.Status.Activated, avatar, SelectableValue("r1", "Center"), Volunteer.Counters(3, 40, 2))
        db.volunteerDao().insertVolunteer(volunteer)
        assertEquals(toDomain(volunteer), toDomain(db.volunteerDao().getVolunteer("v1")!!))
    }
}
