/*
 * Smaller Moshi-decoded volunteer with only id, names, age and avatar, using Volunteer's
 * snake_case name keys.
 */
package ru.valnevio.volunteer.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VolunteerPreview(
    val id: String,
    @Json(name = "given_name")
    val givenName: String,
    @Json(name = "family_name")
    val familyName: String,
    val age: Int,
    val avatar: Image
) {

}
