/*
 * Plain Moshi-adapted JSON record; no checks bound the mark or participants.
 */
package ru.valnevio.volunteer.core.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feedback(
    val participants: List<String>,
    val mark: Int,
    val details: String
)
