/*
 * Id and display text of one choice, with type keys that pick a source in SVRepository and tag
 * stored rows.
 */
package ru.valnevio.volunteer.feature.selection.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class SelectableValue(
        val id: String,
        val value: String
) {
    companion object {
        const val TYPE_CATEGORY = "Category"
        const val TYPE_REGION = "District"
        const val TYPE_EDUCATION = "Education"
        const val TYPE_MARK = "Mark"
    }
}
