/*
 * Parsed volunteer verification response holding a required token and a user that may be null.
 */
package ru.valnevio.volunteer.feature.auth.data

import com.squareup.moshi.JsonClass
import ru.valnevio.volunteer.core.entity.Volunteer

@JsonClass(generateAdapter = true)
data class VolunteerVerificationResult(
    val token: String,
    val user: Volunteer?
)
