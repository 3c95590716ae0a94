/*
 * Room row for a cached value. The id-and-type key lets one id recur across types, and the mappers
 * add or drop type.
 */
package ru.valnevio.volunteer.feature.selection.data

import androidx.room.Entity

@Entity(primaryKeys = ["id", "type"])
data class SelectableValueRow(
    val id: String,
    val value: String,
    val type: String
)

fun SelectableValue.toDbRow(type: String) = SelectableValueRow(id, value, type)

fun SelectableValueRow.toDomain() = SelectableValue(id, value)
