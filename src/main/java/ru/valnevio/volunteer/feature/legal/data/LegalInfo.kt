/*
 * A title and text pair returned by the legal info request.
 */
package ru.valnevio.volunteer.feature.legal.data

data class LegalInfo(
    val title: String,
    val text: String
)
