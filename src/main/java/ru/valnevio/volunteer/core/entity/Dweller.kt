/*
 * Moshi-mapped person record read from snake_case name keys; fullName is rebuilt on each read as
 * the given name, a space, then the family name.
 */
package ru.valnevio.volunteer.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Dweller(
    val id: String,
    @Json(name = "given_name") val givenName: String,
    @Json(name = "family_name") val familyName: String,
    val phone: String?
) {
    val fullName: String
        get() = "$givenName $familyName"
}
