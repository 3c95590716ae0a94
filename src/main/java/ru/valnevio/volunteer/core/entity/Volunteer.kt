/*
 * Models a volunteer decoded by Moshi, mapping snake_case name keys and nesting status, avatar,
 * district and monthly counters.
 */
package ru.valnevio.volunteer.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.valnevio.volunteer.feature.selection.data.SelectableValue

@JsonClass(generateAdapter = true)
data class Volunteer(
    val id: String,
    @Json(name = "given_name")
    val givenName: String,
    @Json(name = "family_name")
    val familyName: String,
    val age: Int,
    val status: Status,
    val avatar: Image,
    val district: SelectableValue,
    val counters: Counters
) {

    /**
     * Computed on each access, not stored: given "A" and family "B" yield "A B".
     */
    val fullName: String
        get() = "$givenName $familyName"

    /**
     * Moshi matches these constant names against JSON strings, so renaming one changes accepted
     * input.
     */
    enum class Status {
        Moderation,
        Activated,
        Rejected
    }

    @JsonClass(generateAdapter = true)
    data class Counters(
        val applications: Int,
        val points: Int,
        @Json(name = "month_rating")
        val rating: Int
    )

    /**
     * Lacks a JsonClass annotation, so it is built in code to pair a volunteer with completed
     * applications.
     */
    data class WithCompleted(
        val volunteer: Volunteer,
        val completedApplications: List<DApplication>
    )
}
