/*
 * Moshi-mapped image record whose Kotlin property names differ from its JSON keys, so each @Json
 * name must match the incoming key exactly.
 */
package ru.valnevio.volunteer.core.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    val id: String,
    @Json(name = "preview") val previewBase64: String,
    @Json(name = "original") val originalUrl: String,
    @Json(name = "srcset") val srcSet: SrcSet?,
    val width: Int,
    val height: Int
) {
    /**
     * The whole set and each width entry may be null, so callers must handle missing sizes.
     */
    @JsonClass(generateAdapter = true)
    data class SrcSet(
        @Json(name = "600w") val w600: String?,
        @Json(name = "800w") val w800: String?,
        @Json(name = "1100w") val w1100: String?,
        @Json(name = "1400w") val w1400: String?,
        @Json(name = "1600w") val w1600: String?,
        @Json(name = "2000w") val w2000: String?
    )
}
