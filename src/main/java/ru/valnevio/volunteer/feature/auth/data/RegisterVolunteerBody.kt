/*
 * Carries a volunteer's registration profile as a JSON body, with the two name fields sent under
 * snake_case keys.
 */
package ru.valnevio.volunteer.feature.auth.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi has no built-in Date adapter, so birthday needs one registered.
 */
@JsonClass(generateAdapter = true)
data class RegisterVolunteerBody(
    @Json(name = "given_name") val givenName: String,
    @Json(name = "family_name") val familyName: String,
    val district: String,
    val education: String,
    val achievements: String,
    val experience: String,
    val birthday: Date,
    val avatar: String
)
