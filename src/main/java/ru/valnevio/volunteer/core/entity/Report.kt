/*
 * Holds a report's image strings and details text, with a Moshi-generated JSON adapter.
 */
package ru.valnevio.volunteer.core.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Report(
    val images: List<String>,
    val details: String
)
